/*
 * Hosts the home fragment and listens on the EventBus for the token-expired event. It turns that
 * event into a local logout plus a LOGIN_OUT broadcast that the home pages react to.
 */
package com.brivoto.tcky;

import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.lib.other.UserUtil;
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.brivoto.tcky.ui.activity.HolderActivity;
import com.brivoto.tcky.ui.fragment.home.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页 HomeFragment（五个页面和底部导航）。清单里是 singleTask，所以各处回首页都回到这一个
 * HomeFragment，它收到的事件（GO_PAGE 等）才有人处理。
 */
@DefaultFirstFragment(HomeFragment.class)
public class MainActivity extends HolderActivity {

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * 登录失效（接口返回 10006/10009，ResponseIntercept 已提示）：退出登录，首页各页回到未登录状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        if (Constant.TOKEN_OUT.equals(event.getMsg())) {
            UserUtil.getInstance().outLogin(this);
            // LOGIN_OUT is a different message from TOKEN_OUT, so this post never re-enters the
            // branch above. Every other message is ignored by this handler.
            EventBus.getDefault().post(new RefreshDataEvent(Constant.LOGIN_OUT));
        }
    }
}

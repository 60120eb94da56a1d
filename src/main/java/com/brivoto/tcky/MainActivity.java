package com.brivoto.tcky;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.brivoto.tcky.ui.activity.HolderActivity;
import com.brivoto.tcky.ui.fragment.home.HomeFragment;

/**
 * 主界面：首页 HomeFragment（五个页面和底部导航）。清单里是 singleTask，所以各处回首页都回到这一个
 * HomeFragment，它收到的事件（GO_PAGE 等）才有人处理。
 */
@DefaultFirstFragment(HomeFragment.class)
public class MainActivity extends HolderActivity {
}

/*
 * Renders the service-appraisal bubble. newView inflates the layout and caches its views in a
 * ViewHolder tag, which bindView reads back. bindView sizes the bubble to 70% of screen width and
 * writes a fixed title, the rating level and the text. It also lays the message tags out in a
 * three-column grid. Neither summary method supplies text for the conversation list.
 */
package com.brivoto.tcky.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.utils.CommonUtil;
import com.brivoto.tcky.R;
import com.brivoto.tcky.im.adapter.GridRaiseAdapter;
import com.brivoto.tcky.im.message.AppraiseMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = AppraiseMessage.class, showProgress = false, showPortrait = true, centerInHorizontal = false)
public class AppraiseMessageProvider extends IContainerItemProvider.MessageProvider<AppraiseMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_appraise, group, false);
        ViewHolder holder = new ViewHolder();
        // The title view has the layout id v1; bindView always gives it the same fixed text.
        holder.tv_title = view.findViewById(R.id.v1);
        holder.tv_level = view.findViewById(R.id.tv_level);
        holder.tv_detail = view.findViewById(R.id.tv_detail);
        holder.rv = view.findViewById(R.id.rv);
        holder.lay = view.findViewById(R.id.lay);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, AppraiseMessage content, UIMessage data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Context context = view.getContext();
        // lay must sit in a FrameLayout for this cast; a 720 px wide screen gives a 504 px bubble.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.lay.getLayoutParams();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.7);
        holder.lay.setLayoutParams(lp);
        holder.tv_title.setText("服务评价:");
        holder.tv_level.setText( content.getLevel());
        holder.tv_detail.setText( content.getContent());
        // A fresh grid manager and adapter on each bind keep a recycled row from showing another
        // message's tags.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.rv.setLayoutManager(manager);
        GridRaiseAdapter adapter = new GridRaiseAdapter(content.getTags());
        holder.rv.setAdapter(adapter);
    }

    @Override
    public Spannable getContentSummary(AppraiseMessage data) {
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, AppraiseMessage data) {
        // Both overloads return null, so this type supplies no summary text of its own.
        return null;
    }

    @Override
    public void onItemClick(View view, int position, AppraiseMessage content, UIMessage message) {

    }


    private class ViewHolder {
        TextView tv_title,tv_level,tv_detail;
        RecyclerView rv;
        ConstraintLayout lay;
    }
}

/*
 * Stands in for the xbcx IM SDK's chat message adapter (the SDK can't be had): one row per message
 * with its content, its send state and, for files, the action a tap on it takes.
 */
package com.xbcx.im.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xbcx.im.XMessage;
import com.xbcx.library.R;

import java.util.ArrayList;
import java.util.List;

public class IMMessageAdapter extends BaseAdapter implements View.OnClickListener {

    public interface OnViewClickListener {
        void onViewClicked(XMessage m, int viewId);
    }

    private final List<XMessage> mList = new ArrayList<>();
    private final Context mContext;
    private final OnViewClickListener mListener;
    private boolean mCheck;

    public IMMessageAdapter(Context context, OnViewClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Whether messages are being picked (then taps don't act on them); the stand-in never picks. */
    public boolean isCheck() {
        return mCheck;
    }

    public void addAll(List<XMessage> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(XMessage m) {
        if (!mList.contains(m)) {
            mList.add(m);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public XMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.xbcx_message_item, parent, false);
        XMessage m = mList.get(position);
        boolean self = m.isFromSelf();
        ((LinearLayout) v).setGravity(self ? Gravity.END : Gravity.START);
        String time = DateFormat.format("MM-dd HH:mm", m.getSendTime()).toString();
        TextView info = (TextView) v.findViewById(R.id.xbcx_info);
        boolean failed = self && !m.isSendSuccess() && !m.isSending();
        info.setText(!self ? m.getUserName() + " " + time : time + " " + mContext.getString(m.isSendSuccess()
                ? R.string.xbcx_state_sent : failed ? R.string.xbcx_state_failed : R.string.xbcx_state_sending));
        info.setTextColor(mContext.getResources().getColor(failed ? R.color.xbcx_failed : R.color.xbcx_info));
        TextView content = (TextView) v.findViewById(R.id.viewContent);
        content.setBackgroundResource(self ? R.drawable.xbcx_bubble_self : R.drawable.xbcx_bubble_other);
        content.setText(m.getType() == XMessage.TYPE_FILE ? "[文件] " + m.getDisplayName() + " (" + m.getFileSize() / 1024 + "KB)"
                : m.getType() == XMessage.TYPE_LOCATION ? "[位置] " + m.getContent() : m.getContent());
        TextView look = (TextView) v.findViewById(R.id.look);
        look.setVisibility(m.getType() == XMessage.TYPE_FILE ? View.VISIBLE : View.GONE);
        look.setText(m.isFileUploading() || m.isFileDownloading() ? R.string.xbcx_file_stop
                : self && !m.isUploadSuccess() ? R.string.xbcx_file_retry
                : self || m.isFileExists() ? R.string.xbcx_file_open : R.string.xbcx_file_download);
        content.setTag(m);
        look.setTag(m);
        content.setOnClickListener(this);
        look.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        mListener.onViewClicked((XMessage) v.getTag(), v.getId());
    }
}

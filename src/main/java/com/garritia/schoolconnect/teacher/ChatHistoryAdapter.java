/*
 * Binds chat list rows for a RecyclerView. Each row shows the student's name with class and
 * division, the message subject and a converted creation date. A tap hands that row's item to the
 * listener given at construction. The list is replaced as a whole through setDataSet.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garritia.schoolconnect.teacher.api.responsepojos.ChatListObject;
import com.garritia.schoolconnect.teacher.helper.Functions;

import java.util.ArrayList;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before the first setDataSet.
     */
    private ArrayList<ChatListObject> data = new ArrayList<>();
    private Context mContext;
    private OnChatItemClickListener listener;

    public ChatHistoryAdapter(Context mContext, OnChatItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the given list object itself is
     * kept and every row is redrawn.
     */
    public void setDataSet(ArrayList<ChatListObject> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
            Log.e("count", "" + this.data.size());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtRole.setText(data.get(position).STUD_FIRST_NAME + " " + data.get(position).STUD_LAST_NAME + " [" + data.get(position).CLASS + " - " +
                data.get(position).DIVISION + "]");
        holder.txtMessage.setText(data.get(position).MESSAGE_SUB);
        holder.txtMsgDate.setText(Functions.getConvertedChatDate(data.get(position).CREATED_TIMESTAMP));
        // The click reads the item at the position captured when this row was bound.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtMsgDate, txtRole;
        RelativeLayout rlMain;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtMsgDate = itemView.findViewById(R.id.txtMsgDate);
            txtRole = itemView.findViewById(R.id.txtRole);
            rlMain = itemView.findViewById(R.id.rlMain);
        }
    }

}

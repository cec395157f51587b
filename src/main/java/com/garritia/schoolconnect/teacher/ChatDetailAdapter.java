/*
 * Shows one chat's messages in a RecyclerView, choosing a left or right bubble for each message by
 * whether it carries a teacher id. setDataSet swaps in the message list and refreshes.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it with the message text and a date converted by
 * Functions.getConvertedChatDate.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garritia.schoolconnect.teacher.api.responsepojos.ChatDetailHeaderObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ChatDetailObject;
import com.garritia.schoolconnect.teacher.helper.Functions;

import java.util.ArrayList;

public class ChatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before the first setDataSet.
     */
    private ArrayList<ChatDetailObject> data = new ArrayList<>();
    private   ChatDetailHeaderObject headerData;

    public ChatDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null arguments are ignored and keep the previous header or list; the list is kept as given,
     * not copied, and a refresh is requested only when a list arrives.
     */
    public void setDataSet(ChatDetailHeaderObject header,ArrayList<ChatDetailObject> arrayList) {
        if(header!=null){
            headerData=header;
        }
        if(arrayList!=null){
            this.data = arrayList;
            notifyDataSetChanged();
            Log.e("count",""+this.data.size());

        }
    }
    @Override
    public int getItemViewType(int position) {
        // Messages without a teacher id are shown on the left, the rest on the right
        if (data.get(position).TEACHER_ID==null) {
            // These values must match onCreateViewHolder and onBindViewHolder, which treat 1 as
            // left and any other value as right.
            return 1; // Left view
        } else {
            return 0; // Right view
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate different views based on viewType
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_detail, parent, false);
            return new LeftViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_detail_right, parent, false);
            return new RightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bind data to different types of views based on viewType
        if (holder.getItemViewType() == 1) {
           LeftViewHolder viewHolder = (LeftViewHolder) holder;
           // Left rows always carry the fixed label Student rather than a name taken from the
           // message.
           viewHolder.txtTeacherName.setText("Student");
           viewHolder.txtMessage.setText(data.get(position).MESSSGE);
           viewHolder.txtMsgDate.setText(Functions.getConvertedChatDate(data.get(position).CREATED_TIMESTAMP));
            // Bind data for left view
        } else {
            // Right rows have no name field, only the message and its date.
            RightViewHolder viewHolder = (RightViewHolder) holder;
            // Bind data for right view
            viewHolder.txtMessage.setText(""+data.get(position).MESSSGE);
            viewHolder.txtMsgDate.setText(Functions.getConvertedChatDate(data.get(position).CREATED_TIMESTAMP));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Holder for left rows inflated from item_chat_detail, which has the extra sender-name view.
     */
    public class LeftViewHolder extends RecyclerView.ViewHolder {

        TextView txtTeacherName,txtMessage,txtMsgDate;
        LinearLayout liMain;

        public LeftViewHolder(View view) {
            super(view);
            txtTeacherName = view.findViewById(R.id.txtTeacherName);
            txtMessage = view.findViewById(R.id.txtMessage);
            txtMsgDate = view.findViewById(R.id.txtMsgDate);
            liMain = view.findViewById(R.id.liMain);
        }
    }
    public class RightViewHolder extends RecyclerView.ViewHolder {

        TextView txtMessage,txtMsgDate;
        LinearLayout liMain;

        public RightViewHolder(View view) {
            super(view);
            txtMessage = view.findViewById(R.id.txtMessage);
            txtMsgDate = view.findViewById(R.id.txtMsgDate);
            liMain = view.findViewById(R.id.liMain);
        }
    }
}

/*
 * Shows one chat thread and lets the teacher reply to it or close it. The chat is fetched from the
 * messaging service on a five-second timer and again on each resume. Each successful response
 * rebuilds the list adapter and shows or hides the reply controls by whether the chat is still
 * active; the first one also fills the header views. Sending a message and closing the chat both
 * post to the service and then refetch, so the screen shows what the server returns rather than a
 * local copy.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.MessageRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.GetChatDetailsResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.GetNewChatResponse;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatDetailsActivity extends BaseActivity {
    Toolbar toolbar;
    TfTextView txtTitle, txtMarkClosed;
    TextView txtRole, txtMsgDate, txtMsgTitle, txtMessage, txtChatClosed;
    RecyclerView rvChatHistory;
    EditText etMessage;
    ImageView icSend;
    /**
     * Read once from intent extras in onCreate. COMMUNICATION_ID selects the chat and PID is sent
     * as the teacher id; both are parsed as long when sending.
     */
    String INSTA_DB, COMMUNICATION_ID, PID;
    NestedScrollView nestedScroll;
    ChatDetailAdapter adapter;
    /**
     * Counts successful fetches. Only the first one (count 0) scrolls to the end and fills the
     * header, so later polls leave the header text alone while the list keeps refreshing.
     */
    int fetchChatHistoryCounter = 0;
    Timer timer;
    boolean isHeaderAdded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        setShowBackMessage(false);
        // runTimer is its only scheduler. onStop and onDestroy cancel it, and onRestart polls on
        // a new one, as a cancelled Timer takes no more tasks.
        timer = new Timer();
        INSTA_DB = getIntent().getStringExtra("instadb");
        COMMUNICATION_ID = getIntent().getStringExtra("communication_id");
        PID = getIntent().getStringExtra("pid");
        init();
        initToolbar();
        runTimer();
    }

    /**
     * Scrolls the outer NestedScrollView so the last chat row comes into view. The target is the
     * RecyclerView's offset inside the scroll content plus the last row's offset inside the
     * RecyclerView: with the list at 400 px and its last row at 1200 px, it scrolls to 1600. If
     * the adapter is still null or there is no child view at that index, the exception is
     * swallowed and nothing scrolls.
     */
    private void scrollToLastPosition() {
        try {
            // scrolling recyclerView
            // Getting Y axis
            final float y = rvChatHistory.getY() + rvChatHistory.getChildAt(adapter.getItemCount() - 1).getY();
            // Posted to the view's message queue, so the scroll runs after the work already
            // pending on the UI thread.
            nestedScroll.post(new Runnable() {
                @Override
                public void run() {
                    nestedScroll.fling(0);
                    nestedScroll.smoothScrollTo(0, (int) y);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Loads this chat's header and messages. It is called from the timer's thread as well as from
     * the UI thread, but it only enqueues the Retrofit call; on Android the callback runs on the
     * main thread, where all view updates happen. A null body or an onFailure leaves the screen
     * unchanged, so a failed poll is silent and the next tick tries again.
     */
    private void fetchChatHistory() {
        if (Functions.isConnected(this)) {
            try {
                Call<GetChatDetailsResponse> getChatDetailsCall = RestClient.getMessagingClient().getChatDetails(INSTA_DB, COMMUNICATION_ID);
                getChatDetailsCall.enqueue(new Callback<GetChatDetailsResponse>() {
                    @Override
                    public void onResponse(Call<GetChatDetailsResponse> call, Response<GetChatDetailsResponse> response) {
                        if (response.body() != null) {
                            if (response.body().status.success && !response.body().status.validationFailed) {
                                Log.e("chat response", response.toString());
                                // A new adapter and layout manager are set on every successful
                                // fetch, so each poll rebuilds the list from the full server
                                // result rather than appending to it.
                                adapter = new ChatDetailAdapter(ChatDetailsActivity.this);
                                rvChatHistory.setLayoutManager(new LinearLayoutManager(ChatDetailsActivity.this));
                                adapter.setDataSet(response.body().result.header, response.body().result.detail);
                                rvChatHistory.setAdapter(adapter);

                                // Only an IS_ACTIVE of "1" (in any case) counts as open. Any other
                                // value hides the input, the send icon and the close action and
                                // shows the closed label; this is how a successful closeChat shows
                                // up after its refetch.
                                if (!response.body().result.header.IS_ACTIVE.equalsIgnoreCase("1")) {
                                    txtChatClosed.setVisibility(View.VISIBLE);
                                    icSend.setVisibility(View.GONE);
                                    etMessage.setVisibility(View.GONE);
                                    txtMarkClosed.setVisibility(View.GONE);
                                } else {
                                    txtChatClosed.setVisibility(View.GONE);
                                    icSend.setVisibility(View.VISIBLE);
                                    etMessage.setVisibility(View.VISIBLE);
                                    txtMarkClosed.setVisibility(View.VISIBLE);
                                }

                                if (fetchChatHistoryCounter == 0) {
                                    scrollToLastPosition();
                                    // The role line is built as first name, last name, then class
                                    // and division in brackets, e.g. "A B [5 - C]".
                                    txtRole.setText(response.body().result.header.STUD_FIRST_NAME + " " +
                                            response.body().result.header.STUD_LAST_NAME + " [" +
                                            response.body().result.header.CLASS + " - " +
                                            response.body().result.header.DIVISION + "]");
                                    txtMsgDate.setText(response.body().result.header.CREATED_TIMESTAMP);
                                    // The subject label is HTML so its prefix renders bold; the
                                    // subject itself goes into that HTML unescaped.
                                    txtMsgTitle.setText(Html.fromHtml("<strong>Message Subject:</strong> " + response.body().result.header.MESSAGE_SUB));
                                    txtMessage.setText(response.body().result.header.MESSAGE_DETAIL);
                                }
                                fetchChatHistoryCounter++;
                            } else {
                                MDToast.makeText(ChatDetailsActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetChatDetailsResponse> call, Throwable t) {
                    }
                });
            } catch (Exception e) {
                Log.e("EXC In Login", e.toString());
            }
        } else {
            Functions.NoInternetToast(this);
        }
    }

    /**
     * Posts the trimmed text of etMessage to the chat. The ids are parsed with Long.parseLong
     * inside the try, so a non-numeric COMMUNICATION_ID or PID is only logged and no request is
     * sent. The click handler in init checks for empty text before calling this.
     */
    private void sendMessage() {
        if (Functions.isConnected(this)) {
            try {
                MessageRequest request = new MessageRequest();
                request.schoolDB = INSTA_DB;
                request.communicationID = Long.parseLong(COMMUNICATION_ID);
                request.teacherID = Long.parseLong(PID);
                request.msg = etMessage.getText().toString().trim();
                Call<GetNewChatResponse> sendMessageCall = RestClient.getMessagingClient().sendMessage(request);
                sendMessageCall.enqueue(new Callback<GetNewChatResponse>() {
                    @Override
                    public void onResponse(Call<GetNewChatResponse> call, Response<GetNewChatResponse> response) {
                        hideProgressDialog();
                        if (response.body() != null) {
                            if (response.body().status.success && !response.body().status.validationFailed) {
                                // On success the input is cleared and the chat is refetched, and
                                // that refetch brings in the new message. The scroll that follows
                                // runs before the refetch answers, so it targets the rows already
                                // on screen.
                                etMessage.setText("");
                                Log.e("chat response", response.toString());
                                fetchChatHistory();
                                scrollToLastPosition();
                            } else {
                                MDToast.makeText(ChatDetailsActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetNewChatResponse> call, Throwable t) {
                        MDToast.makeText(ChatDetailsActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                });
            } catch (Exception e) {
                Log.e("EXC In Login", e.toString());
            }
        } else {
            Functions.NoInternetToast(this);
        }
    }

    /**
     * Binds the body views and the send action. It runs in onCreate before runTimer, because fetch
     * results write into these views.
     */
    private void init() {
        nestedScroll = findViewById(R.id.nestedScroll);
        rvChatHistory = findViewById(R.id.rvChatHistory);
        txtChatClosed = findViewById(R.id.txtChatClosed);
        etMessage = findViewById(R.id.etMessage);
        icSend = findViewById(R.id.icSend);
        txtRole = findViewById(R.id.txtRole);
        txtMsgTitle = findViewById(R.id.txtMsgTitle);
        txtMessage = findViewById(R.id.txtMessage);
        txtMsgDate = findViewById(R.id.txtMsgDate);
        icSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMessage.getText().toString().trim().length() > 0) {
                    sendMessage();
                } else {
                    MDToast.makeText(ChatDetailsActivity.this, "Please enter message!", Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            }
        });
    }

    /**
     * Sets the toolbar as the action bar, with an up arrow handled by onOptionsItemSelected.
     * txtMarkClosed lives in the toolbar, so this must run before any fetch response changes its
     * visibility.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        txtMarkClosed = toolbar.findViewById(R.id.txtMarkClosed);
        txtTitle = toolbar.findViewById(R.id.txtTitleAppBar);
        txtTitle.setTextSize(getResources().getDimension(R.dimen.padding_6));
        txtTitle.setText("Chat Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtMarkClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmAlert();
            }
        });
    }

    /**
     * Only the Yes button calls closeChat; No, back and a touch outside the dialog just dismiss
     * it.
     */
    private void showConfirmAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to close this chat?").
                setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        closeChat();

                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Asks the service to close this chat for this teacher. On success it refetches, so the
     * IS_ACTIVE check in fetchChatHistory hides the reply controls. As in sendMessage, an error
     * status or a failure shows a toast.
     */
    private void closeChat() {
        if (Functions.isConnected(this)) {
            try {
                Call<GetNewChatResponse> closeChatCall = RestClient.getMessagingClient().closeCommunication(INSTA_DB, COMMUNICATION_ID, PID);
                closeChatCall.enqueue(new Callback<GetNewChatResponse>() {
                    @Override
                    public void onResponse(Call<GetNewChatResponse> call, Response<GetNewChatResponse> response) {
                        hideProgressDialog();
                        if (response.body() != null) {
                            if (response.body().status.success && !response.body().status.validationFailed) {
                                etMessage.setText("");
                                Log.e("chat response", response.toString());
                                fetchChatHistory();
                                scrollToLastPosition();
                            } else {
                                MDToast.makeText(ChatDetailsActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetNewChatResponse> call, Throwable t) {
                        MDToast.makeText(ChatDetailsActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                });
            } catch (Exception e) {
                Log.e("EXC In Login", e.toString());
            }
        } else {
            Functions.NoInternetToast(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void runTimer() {
        // Runs fetchChatHistory on the Timer's own thread, first at once and then with a fixed
        // delay of 5000 ms timed from the start of each previous run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("Krishna", "Timer Called");
                fetchChatHistory();
            }
        }, 0, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with the timer's immediate first run, this means a fresh start or a restart
        // sends two fetches close together.
        fetchChatHistory();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart comes before onStart and onResume, so polling has restarted by the time
        // onResume sends its fetch.
        timer = new Timer();
        runTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            timer.cancel();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling a Timer that onStop already cancelled has no further effect.
            timer.cancel();
        } catch (Exception e) {
        }

    }
}

/*
 * Shows a paged list of notifications in a RecyclerView, where each row has a title, an age such
 * as "3 Hours ago" and a view button. The backing list is shared with the caller and changed in
 * place. While a page is loading, an empty NotDataPending is appended as a footer, and
 * isLoadingAdded makes the last position bind as a progress or retry row. The hosting context must
 * implement PaginationAdapterCallback, because a retry tap on the footer calls it. Taps on a row
 * go to an OnItemClickListener, which must be set before rows are bound to take effect.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.dalvetra.pojo.NotDataPending;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.pagination.PaginationAdapterCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private OnItemClickListener onItemClickListener;
    /**
     * True while the last list element is the empty footer placeholder rather than a real
     * notification; getItemViewType relies on it.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout and errorMsg instead of the progress bar; set
     * through showRetry.
     */
    private boolean retryPageLoad = false;

    private String errorMsg;

    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same additions
     * and removals.
     */
    private ArrayList<NotDataPending> list ;
    private SessionManager sessionManager;
    private Context mContext;
    private PaginationAdapterCallback mCallback;

    public NotificationListAdapter(Context context, ArrayList<NotDataPending> objectList) {
        this.list = objectList;
        this.mContext = context;
        sessionManager = new SessionManager(mContext);
        // The context must implement PaginationAdapterCallback; otherwise this cast throws
        // ClassCastException while the adapter is being built.
        mCallback = ((PaginationAdapterCallback) context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the bound NotDataPending when either the view button or the row body is tapped.
     */
    interface OnItemClickListener {
        void onItemClick(NotDataPending item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType only yields ITEM or LOADING, so each case inflates the layout that
        // matches its holder type.
        switch (viewType) {

            case ITEM:
                View viewItem = inflater.inflate(R.layout.notifications_fortees, parent, false);
                viewHolder = new NotificationItemViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                final NotificationItemViewHolder notificationItemViewHolder = (NotificationItemViewHolder) holder;
                final NotDataPending objectItem = list.get(position);

                notificationItemViewHolder.title.setText(objectItem.getTitle());

                Log.d("TAG", "onBindViewHolder: notificatoin type id : "+new Gson().toJson(objectItem));



                // The view button shows for notification type id "5" with a non-empty location id,
                // or for any item with a non-empty URL; otherwise it is hidden.
                boolean btn_view = false;
                if(objectItem.getNotificationTypeId().equals("5") && objectItem.getLocationId()!=null && !objectItem.getLocationId().equals(""))
                {
                    btn_view = true;
                }else if (!TextUtils.isEmpty(objectItem.getUrl()))
                {
                    btn_view = true;
                }else
                {
                    btn_view = false;
                }

                if (btn_view)
                {
                    notificationItemViewHolder.btnViewNotification.setVisibility(View.VISIBLE);

                }else
                {
                    notificationItemViewHolder.btnViewNotification.setVisibility(View.GONE);
                }

                // Listeners are attached only when one is set at bind time, and both the button
                // and the row body report the same item.
                if (onItemClickListener!=null)
                {
                    notificationItemViewHolder.btnViewNotification.setOnClickListener(view -> onItemClickListener.onItemClick(objectItem));

                    notificationItemViewHolder.rlMainContent.setOnClickListener(view -> onItemClickListener.onItemClick(objectItem));


                }
                // The item date must use the same pattern as Utility.getUtcDateTime(). If parsing
                // fails, the date text is cleared.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                try {
                    Date oldDate = formatter.parse(objectItem.getDate());
                    Date currentDate = formatter.parse(Utility.getUtcDateTime());


                    // Only the largest non-zero unit is shown. A gap of 90,061,000 ms gives diff 1
                    // and "1 Days ago"; a gap of 3,725,000 ms (1 h 2 min 5 s) gives diff 0, Hours
                    // 1 and "1 Hours ago". A zero or negative gap makes every unit non-positive
                    // and falls through to the Now string.
                    int diff = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60 * 60 * 24));
                    long second = ((currentDate.getTime() - oldDate.getTime()) / 1000) % 60;
                    long minute = ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60)) % 60;
                    long Hours = ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60 * 60)) % 24;


                    if (diff > 0) {
                        notificationItemViewHolder.date.setText(String.format("%d Days ago", diff));
                    } else {
                        if (Hours > 0) {
                            notificationItemViewHolder.date.setText(String.format("%d Hours ago", Hours));
                        } else {
                            if (minute > 0) {
                                notificationItemViewHolder.date.setText(String.format("%d Minutes ago", minute));
                            } else {
                                if (second > 0) {
                                    notificationItemViewHolder.date.setText(String.format("%d seconds ago", second));
                                } else {
                                    notificationItemViewHolder.date.setText(mContext.getString(R.string.Now));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notificationItemViewHolder.date.setText("");
                }
                break;

            case LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The footer shows either the error layout, with the unknown-error string when
                // errorMsg is null, or the spinner, depending on retryPageLoad.
                if (retryPageLoad) {
                    loadingViewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingViewHolder.mProgressBar.setVisibility(View.GONE);

                    loadingViewHolder.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    mContext.getString(R.string.error_msg_unknown));

                } else {
                    loadingViewHolder.mErrorLayout.setVisibility(View.GONE);
                    loadingViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Looks up the row views once; theme colors are applied at creation, so recycled holders keep
     * them without work in onBindViewHolder.
     */
    public static class NotificationItemViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView date;
        private MaterialButton btnViewNotification;
        private RelativeLayout rlMainContent;

        public NotificationItemViewHolder(View viewItem) {
            super(viewItem);
            title = (TextView) viewItem.findViewById(R.id.fortees_title);
            date = (TextView) viewItem.findViewById(R.id.fortees_date);
            btnViewNotification = viewItem.findViewById(R.id.btnViewNotification);
            rlMainContent = viewItem.findViewById(R.id.main_content_Rl);

            btnViewNotification.setBackgroundColor(ThemeUtils.getAppThemeColor());
            btnViewNotification.setTextColor(ThemeUtils.getAppFontColor());
        }
    }

    /**
     * Non-static so its click handler can reach the enclosing adapter's showRetry and mCallback.
     */
    protected class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the retry icon or the whole error layout first switches the footer back to
            // the spinner, then asks the host to reload the failed page.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is a real list element, so getItemCount includes it; only the last position
        // becomes LOADING, and only while isLoadingAdded is set.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }

    public void remove(int index) {
        list.remove(index);
        notifyItemRemoved(index);
        // Rebinds the rows from index onward so their bound positions match after the shift.
        notifyItemRangeChanged(index, list.size());
    }

    public void add(NotDataPending object) {
        list.add(object);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Adds one element at a time, so each one sends its own insert notification.
     */
    public void addAll(List<NotDataPending> Objects) {
        for (NotDataPending object : Objects) {
            add(object);
        }
    }

    /**
     * Looks the object up by equals; an object that is not in the list is ignored, and unlike
     * remove(int) no range change is sent.
     */
    public void remove(NotDataPending object) {
        int position = list.indexOf(object);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag first, then removes row 0 repeatedly, each with its own removal
     * notification, until the list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Setting the flag before the add makes the newly appended empty placeholder bind as the
     * LOADING row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new NotDataPending());
    }

    /**
     * Assumes the list is non-empty and that its last element is the placeholder from
     * addLoadingFooter; getItem throws on an empty list.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = list.size() - 1;
        NotDataPending object = getItem(position);

        if (object != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public NotDataPending getItem(int position) {
        return list.get(position);
    }

    /**
     * @param showErr     - display retry layout if error encountered
     * @param errorMsgStr - error message to display, kept unchanged when null
     */
    public void showRetry(boolean showErr, @Nullable String errorMsgStr) {
        // Rebinds only the last position, where the footer sits; the rebind runs on a later layout
        // pass, so the message stored below is already in place by then.
        retryPageLoad = showErr;
        notifyItemChanged(list.size() - 1);

        if (errorMsgStr != null)
            errorMsg = errorMsgStr;
    }
}

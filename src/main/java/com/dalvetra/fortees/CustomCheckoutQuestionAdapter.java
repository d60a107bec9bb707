/*
 * Lists checkout questions in a RecyclerView, one row per item with a number, the question text
 * and its answer. onCreateViewHolder inflates the row and the holder keeps its three text views;
 * onBindViewHolder fills them from the item at that position.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.CheckoutQuestions;

import java.util.List;

public class CustomCheckoutQuestionAdapter extends RecyclerView.Adapter<CustomCheckoutQuestionAdapter.CustomCheckQuestionViewHolder> {
    private final Context context;
    private final List<CheckoutQuestions> items;

    public CustomCheckoutQuestionAdapter(Context context, List<CheckoutQuestions> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CustomCheckQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_custom_checkout_question, parent, false);
        return new CustomCheckQuestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomCheckQuestionViewHolder holder, int position) {
        CheckoutQuestions checkoutQuestions = items.get(position);
        // A null question clears the row's texts, so a recycled holder shows nothing stale.
        if (checkoutQuestions.getQuestion() != null) {
            // Numbers start at 1, so position 0 shows "1)".
            holder.tvQueNo.setText(String.valueOf(position + 1).concat(")"));
            holder.tvQue.setText(checkoutQuestions.getQuestion());
            // A null or empty answer shows the no-answer string resource instead.
            String answer = (TextUtils.isEmpty(checkoutQuestions.getAnswer())) ? context.getString(R.string.no_answer_in_rounded_bracket) : checkoutQuestions.getAnswer();
            holder.tvQueAnswer.setText(answer);
        } else {
            holder.tvQueNo.setText("");
            holder.tvQue.setText("");
            holder.tvQueAnswer.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list given to the constructor, so the count follows any change to that list.
        return items.size();
    }

    static class CustomCheckQuestionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvQueNo, tvQue, tvQueAnswer;

        CustomCheckQuestionViewHolder(View itemView) {
            super(itemView);
            tvQueNo = itemView.findViewById(R.id.tvQueNo);
            tvQue = itemView.findViewById(R.id.tvQue);
            tvQueAnswer = itemView.findViewById(R.id.tvQueAnswer);
        }
    }
}

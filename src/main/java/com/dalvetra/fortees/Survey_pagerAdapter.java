/*
 * Shows a survey as ViewPager pages, one per question, and posts each answer to a submit-survey
 * endpoint. instantiateItem inflates a page, picks up the shared Next, Skip and Finish buttons,
 * the pager and the indicator from Survey_Popup's static fields, and builds a widget by question
 * type. The widget listeners write into adapter-wide fields (ratingPoints, RadioButtonAns,
 * checkedOption, comment_) that every page shares. A button click goes through onClick, then
 * callingSubmitSurveyMethod, then SubmitSurveyApi. A successful reply clears those fields and
 * either moves to the next page or closes the popup. At least one page must be instantiated before
 * a click, because that is where myPager and the buttons are assigned.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.dalvetra.pojo.ServeyQuestions;
import com.dalvetra.pojo.Submite_survey_Pojo;
import com.dalvetra.pojo.SurveyqAns;
import com.dalvetra.utility.CirclePageIndicator;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Survey_pagerAdapter extends PagerAdapter implements View.OnClickListener {
    private ArrayList<ServeyQuestions> questions;
    /**
     * Points at the answer container of the page inflated last; the add/rate helpers run right
     * after it is set, so they fill the page just inflated.
     */
    private LinearLayout linear_surveylist_Ll;
    Context context;
    /**
     * aId tag of the last clicked radio option as a string; null means no option chosen, which is
     * treated as an empty answer.
     */
    private String RadioButtonAns = null;
    private Button goto_next_Btn, goto_skip_Btn, finish_Btn;
    private ViewPager myPager;
    /**
     * Rating from the smile images (1 to 4) or the star bar; 0 means not rated and counts as an
     * empty answer on submit.
     */
    private int ratingPoints = 0;
    private String comment_ = "";
    /**
     * aId strings of the currently checked boxes, in the order they were checked, with no
     * duplicates.
     */
    private ArrayList<String> checkedOption = new ArrayList<>();
    CirclePageIndicator circleIndicator;
    /**
     * Found by the radio_group id and cast to RadioGroup in the radio click handler, so that view
     * must be a RadioGroup.
     */
    private ViewGroup RadioButtonLayout;
    private Dialog progressDialog;
    private String surveyId;
    SessionManager manager;
    private String wentwrong;


    /**
     * Keeps the caller's list itself, not a copy, and resolves the generic error text once for all
     * later failure toasts.
     */
    Survey_pagerAdapter(Context context, ArrayList<ServeyQuestions> qns, String surveyId) {
        this.context = context;
        questions = qns;
        this.surveyId = surveyId;

        manager = new SessionManager(context);
        wentwrong = context.getResources().getString(R.string.somethingWentWrong);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of survey_title to be a RelativeLayout; any other root type
        // would throw a ClassCastException when a page is destroyed.
        container.removeView((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated with attachToRoot false so that layout params come from the container; the view
        // is added to the container by hand further down.
        View itemView = inflater.inflate(R.layout.survey_title, container, false);

        // Re-read on every page creation, so Survey_Popup must have set these static fields before
        // the pager asks for its first page.
        circleIndicator = Survey_Popup.circleIndicator;
        goto_next_Btn = Survey_Popup.goto_next_Btn;
        goto_skip_Btn = Survey_Popup.goto_skip_Btn;
        finish_Btn = Survey_Popup.finish_Btn;
        myPager = Survey_Popup.myPager;

        // Uses the pager's current item, not position, because ViewPager also builds neighbouring
        // pages; Skip reflects the question on screen when a page is inflated.
        if (questions.get(myPager.getCurrentItem()).isqRequired()) {
            goto_skip_Btn.setEnabled(false);
            goto_skip_Btn.setTextColor(context.getResources().getColor(R.color.lightGray));

        } else {
            goto_skip_Btn.setEnabled(true);
            goto_skip_Btn.setTextColor(context.getResources().getColor(R.color.transparent_black_dark));
        }


        // Re-registered on every page creation; since the adapter is the listener each time,
        // repeats are harmless.
        goto_next_Btn.setOnClickListener(this);
        goto_skip_Btn.setOnClickListener(this);
        finish_Btn.setOnClickListener(this);

        circleIndicator.setViewPager(Survey_Popup.myPager, Survey_Popup.myPager.getCurrentItem());

        RadioButtonLayout = itemView.findViewById(R.id.radio_group);
        linear_surveylist_Ll = itemView.findViewById(R.id.linear_surveylist_Ll);
        TextView textViewtitle = itemView.findViewById(R.id.qns_title);
        container.addView(itemView);

        // Required questions get a red asterisk after the question text
        String html = (questions.get(position).isqRequired()) ? "<font color='#EE0000'> *</font>" : "";
        // The question text is parsed as HTML together with the appended marker, so any markup in
        // the question text is rendered, not shown literally.
        textViewtitle.setText(Html.fromHtml(questions.get(position).getqQn() + html));


        String s_type = questions.get(position).getqType();
        Utility.printLog(" survey data rate " + s_type);

        // Read before the type switch, so getqAns() must be non-null even for rate and text
        // questions.
        int ans_size = questions.get(position).getqAns().size();
        if (s_type != null) {
            // A null or unrecognised type leaves the page with only its title.
            switch (s_type) {
                case "rate":

                    // Rate type "smile" gets four face images; any other rate type gets the star
                    // bar.
                    if (questions.get(position).getqRateType().equals("smile")) {
                        rateSmileBar();
                    } else {
                        rateBar(questions.get(position).getqRateType());
                    }
                    break;
                case "radio":
                    AddRadioButton(ans_size, position);
                    break;
                case "check":
                    AddCheckBox(ans_size, position);
                    break;


                case "text":
                    AddEditText();
                    break;


            }
        }

        return itemView;
    }

    /**
     * Adds one RadioButton per answer option, tagged with the option's aId, to the page's radio
     * group.
     */
    private void AddRadioButton(int ans_size, final int position) {

        for (int i = 0; i < ans_size; i++) {
            // Only made visible when there is at least one option; with zero options the group
            // keeps its inflated visibility.
            RadioButtonLayout.setVisibility(View.VISIBLE);
            RadioButton radioButton = new RadioButton(context);

            radioButton.setText(((SurveyqAns) questions.get(position).getqAns().get(i)).getaAns());
            radioButton.setTag(((SurveyqAns) questions.get(position).getqAns().get(i)).getaId());
            radioButton.setTypeface(Utility.getTypeFace(context, "proximaRegular"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top margin of 20 is in raw pixels, so the spacing varies with screen density.
            params.setMargins(0, 20, 0, 0);
            radioButton.setLayoutParams(params);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RadioGroup) v.getParent()).check(v.getId());
                    RadioButtonAns = v.getTag().toString();

                }
            });
            RadioButtonLayout.addView(radioButton);

        }
    }

    /**
     * Adds one CheckBox per answer option to the page's list container; each box keeps
     * checkedOption in step with its checked state.
     */
    private void AddCheckBox(int size, int position) {

        for (int i = 0; i < size; i++) {


            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(((SurveyqAns) questions.get(position).getqAns().get(i)).getaAns());
            checkBox.setTypeface(Utility.getTypeFace(context, "proximaRegular"));
            checkBox.setTag(((SurveyqAns) questions.get(position).getqAns().get(i)).getaId());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Utility.printLog(" checked " + isChecked);
                    if (isChecked) {
                        // Checking adds the tag once and unchecking removes it: check A, check B,
                        // uncheck A leaves ["B"].
                        if (!checkedOption.contains(buttonView.getTag())) {
                            checkedOption.add(buttonView.getTag().toString());
                        }

                    } else {
                        if (checkedOption.contains(buttonView.getTag())) {
                            checkedOption.remove(buttonView.getTag().toString());
                        }
                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 20, 0, 0);

            checkBox.setLayoutParams(params);

            linear_surveylist_Ll.addView(checkBox);


        }
    }

    /**
     * Four face images act as one exclusive choice: each click switches its own image to the
     * selected drawable, resets the other three and stores its rank 1 to 4.
     */
    private void rateSmileBar() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's layout_ attributes are not applied when it is
        // added to the list container.
        View itemView = inflater.inflate(R.layout.rating_smily, null);
        final ImageView rate_1_Iv = itemView.findViewById(R.id.rate_1_Iv);
        final ImageView rate_2_Iv = itemView.findViewById(R.id.rate_2_Iv);
        final ImageView rate_3_Iv = itemView.findViewById(R.id.rate_3_Iv);
        final ImageView rate_4_Iv = itemView.findViewById(R.id.rate_4_Iv);

        rate_1_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_1_Iv.setImageResource(R.drawable.survey_two_first_btn_selector);
                rate_2_Iv.setImageResource(R.drawable.survey_two_second_btn_unselector);
                rate_3_Iv.setImageResource(R.drawable.survey_two_third_btn_unselector);
                rate_4_Iv.setImageResource(R.drawable.survey_two_fourth_btn_unselector);
                ratingPoints = 1;
            }
        });

        rate_2_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_1_Iv.setImageResource(R.drawable.survey_two_first_btn_unselector);
                rate_2_Iv.setImageResource(R.drawable.survey_two_second_btn_selector);
                rate_3_Iv.setImageResource(R.drawable.survey_two_third_btn_unselector);
                rate_4_Iv.setImageResource(R.drawable.survey_two_fourth_btn_unselector);
                ratingPoints = 2;
            }
        });
        rate_3_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_1_Iv.setImageResource(R.drawable.survey_two_first_btn_unselector);
                rate_2_Iv.setImageResource(R.drawable.survey_two_second_btn_unselector);
                rate_3_Iv.setImageResource(R.drawable.survey_two_third_btn_selector);
                rate_4_Iv.setImageResource(R.drawable.survey_two_fourth_btn_unselector);
                ratingPoints = 3;
            }
        });
        rate_4_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_1_Iv.setImageResource(R.drawable.survey_two_first_btn_unselector);
                rate_2_Iv.setImageResource(R.drawable.survey_two_second_btn_unselector);
                rate_3_Iv.setImageResource(R.drawable.survey_two_third_btn_unselector);
                rate_4_Iv.setImageResource(R.drawable.survey_two_fourth_btn_selector);
                ratingPoints = 4;
            }
        });

        linear_surveylist_Ll.addView(itemView);

    }

    /**
     * Star rating input; only changes made by the user are stored, and the float rating is
     * truncated, so 3.5 stars is submitted as 3.
     */
    private void rateBar(String type) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.survey_rating, null);
        RelativeLayout star_Rate = itemView.findViewById(R.id.star_Rate);
        final RatingBar ratingBar = itemView.findViewById(R.id.rating_bar);
        // Hides the star area for the "smile" type and shows it for every other type.
        if (type.equals("smile"))
            star_Rate.setVisibility(View.GONE);
        else {

            star_Rate.setVisibility(View.VISIBLE);
        }

        Utility.ratingBarColorChanger(ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    ratingPoints = (int) rating;
                }


            }
        });


        linear_surveylist_Ll.addView(itemView);
    }

    /**
     * Reuses the survey_rating layout but shows only its comment area; after every edit the whole
     * text is copied into comment_, so it always holds the latest text.
     */
    private void AddEditText() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.survey_rating, null);
        final RelativeLayout comment_Rl = itemView.findViewById(R.id.comments_Rl);
        final EditText comments = itemView.findViewById(R.id.comments);

        comments.setTypeface(Utility.getTypeFace(context, "proximaRegular"));


        comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                comment_ = comments.getText().toString();
                Utility.printLog(" comeent is " + comment_);
            }
        });


        comment_Rl.setVisibility(View.VISIBLE);
        linear_surveylist_Ll.addView(itemView);


    }

    /**
     * Handles the Next, Skip and Finish buttons; the soft keyboard is hidden first so it does not
     * stay over the pager after navigation.
     */
    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        switch (v.getId()) {


            case R.id.goto_next_Btn:

                Utility.printLog("hsdjhfjdsf " + comment_);

                callingSubmitSurveyMethod(false, false);


                break;

            case R.id.goto_skip_Btn:

                // A required question cannot be skipped: a toast is shown and nothing is sent.
                if (questions.get(myPager.getCurrentItem()).isqRequired()) {
                    Toast toast = Toast.makeText(context, "Please submit an answer for this question", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 20);
                    toast.show();
                } else
                    callingSubmitSurveyMethod(false, true);
                break;

            case R.id.finish_Btn:

                // Finish submits the current answer with the complete flag set.
                callingSubmitSurveyMethod(true, false);
                break;
        }


    }


    /**
     * Turns the current question's type into an answer string and the JSON key it is sent under,
     * checks that the answer is not empty, and submits it. For example, a rating of 3 gives "3"
     * under "AnsRate", and boxes a1 and a2 give "[a1, a2]" under "AnsCheck".
     */
    private void callingSubmitSurveyMethod(Boolean isfinish, Boolean isSkip) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        String surveySubmit_s, mParam;
        // When the current question has no type, the click does nothing at all.
        if (questions.get(myPager.getCurrentItem()).getqType() != null) {
            switch (questions.get(myPager.getCurrentItem()).getqType()) {
                case "rate":

                    surveySubmit_s = ratingPoints + "";

                    mParam = "AnsRate";
                    break;
                case "radio":

                    surveySubmit_s = RadioButtonAns;
                    mParam = "AnsRadio";
                    break;
                case "text":

                    surveySubmit_s = comment_;
                    mParam = "AnsText";
                    break;
                case "check":
                    surveySubmit_s = checkedOption.toString();
                    mParam = "AnsCheck";

                    break;

                default:

                    // Unknown types give no answer and no key, so they only pass the empty check
                    // below when skipped.
                    surveySubmit_s = null;
                    mParam = null;

                    break;
            }

            Utility.printLog(" Ans " + surveySubmit_s + " skip " + isSkip + " com " + isfinish);

            // Finishing without an answer submits an optional question as skipped
            if ((isfinish) && ((surveySubmit_s == null) || surveySubmit_s.equals("") || surveySubmit_s.equals("0") || (surveySubmit_s.equals("[]"))))
                isSkip = !questions.get(myPager.getCurrentItem()).isqRequired();

            // The toast text is chosen in this order: required questions get the general prompt,
            // an empty comment gets the comment prompt, and anything else gets the select prompt.
            if (!isSkip && ((surveySubmit_s == null) || surveySubmit_s.equals("") || surveySubmit_s.equals("0") || (surveySubmit_s.equals("[]")))) {
                Toast toast;
                if (questions.get(myPager.getCurrentItem()).isqRequired())
                    toast = Toast.makeText(context, "Please submit an answer for this question", Toast.LENGTH_SHORT);
                else if (surveySubmit_s != null && surveySubmit_s.equals("")) {
                    toast = Toast.makeText(context, "Please Enter Comment", Toast.LENGTH_SHORT);
                } else
                    toast = Toast.makeText(context, "Please select an option", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 10);
                toast.show();
            } else {


                // Any exception from building or sending the request, such as a JSONException, is
                // printed and dropped, so the user sees no message.
                try {


                     {
                        // Without a network connection nothing is sent and the answer fields are
                        // kept for a retry.
                        if (Utility.isNetworkAvailable(context))
                            SubmitSurveyApi(questions.get(myPager.getCurrentItem()).getqType(), questions.get(myPager.getCurrentItem()).getqId(), surveySubmit_s, mParam, isfinish, isSkip);
                        else {
                            Toast.makeText(context, context.getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Shows the progress dialog, builds the JSON body from the session ids, the survey and
     * question ids, the answer under userKey, the Complete and Skip flags and the UTC time, then
     * posts it and handles the reply.
     */
    private void SubmitSurveyApi(String qtype, String qId, String quserAns, String userKey, Boolean isFinish, Boolean isSkip) throws JSONException {

        progressDialog = Progress_dialog.getInstance().getDialog(context);
        // The context must be an Activity, since it is cast here; the dialog is only shown while
        // that activity is not finishing.
        if (progressDialog != null && !((Activity) context).isFinishing()) {

            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        JSONObject param = new JSONObject();
        param.put("ClubId", manager.getClubId());
        param.put("ftClubId", manager.getForteesClubId());
        param.put("MemberId", manager.getMemberId());
        param.put("SurveyId", surveyId);
        param.put("QuestionType", qtype);
        param.put("QuestionId", qId);
        // Checkbox answers go as a JSON array of the option ids rather than their bracketed string
        // form; every other type sends the string.
        if (userKey != null && userKey.equals("AnsCheck"))
        param.put(userKey,  new JSONArray(checkedOption));
        else
            param.put(userKey, quserAns);
        param.put("Complete", isFinish);
        param.put("Skip", isSkip);
        param.put("DateTime", Utility.getUtcDateTime());

        Utility.printLog(" params req submit " + param);

        Utility.postRequest("https://api.example:9010/service/api/v2/submitSurvey", param, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {

                Utility.printLog("params submite survey data " + response);
                // The dialog is dismissed before the reply is parsed, so it also closes when the
                // reply reports an error.
                if (progressDialog != null && !((Activity) context).isFinishing()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                Submite_survey_Pojo submite_survey_pojo = new Gson().fromJson(response, Submite_survey_Pojo.class);

                // Success needs both errFlag and data.err to be "0"; anything else shows the
                // generic error toast and keeps the answers.
                if ((submite_survey_pojo.getErrFlag() != null) && submite_survey_pojo.getErrFlag().equals("0")) {
                    if ((submite_survey_pojo.getData().getErr() != null) && submite_survey_pojo.getData().getErr().equals("0")) {
                        // Clears the shared answers only after a confirmed save, so the next page
                        // starts empty and a failed send can be retried with the same answer.
                        comment_ = "";
                        ratingPoints = 0;
                        RadioButtonAns = null;
                        checkedOption.clear();
                        if (submite_survey_pojo.getData().getRes() != null && !submite_survey_pojo.getData().getRes().equalsIgnoreCase(""))
                            Toast.makeText(context, submite_survey_pojo.getData().getRes(), Toast.LENGTH_SHORT).show();
                        // Finishing closes the survey popup owned by SurveyListActivity and sets
                        // its success flag; otherwise the pager moves on.
                        if (isFinish) {
                            SurveyListActivity.surveyPopup.dismiss();
                            SurveyListActivity.suceess = true;

                        } else
                            nextFunction();
                    } else
                        Toast.makeText(context, wentwrong, Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(context, wentwrong, Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onError(String error) {
                // On a transport error the answers are kept and only a generic toast is shown.
                if (progressDialog != null && !((Activity) context).isFinishing()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                Toast.makeText(context, wentwrong, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Moves one page forward and, once the new page is the last, swaps Next and Skip for Finish.
     * With 5 questions, moving from index 3 to 4 gives 5 == 4 + 1, so Finish appears.
     */
    private void nextFunction() {


        Utility.printLog(" items " + questions.get(myPager.getCurrentItem()).getqType());

        myPager.setCurrentItem(myPager.getCurrentItem() + 1);

        if (myPager.getAdapter().getCount() == myPager.getCurrentItem() + 1) {
            goto_next_Btn.setVisibility(View.GONE);
            goto_skip_Btn.setVisibility(View.GONE);
            finish_Btn.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
        // existing page views.
        return POSITION_NONE;

    }



}

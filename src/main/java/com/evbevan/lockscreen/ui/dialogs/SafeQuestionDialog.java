/*
 * Lets the user pick one of the fixed QUESTIONS from a spinner and type an answer, then passes
 * both to an OnSubmitListener. The spinner's selection callback keeps mQuestion in step with the
 * choice. The submit click checks that both the question and the trimmed answer are non-empty
 * before it reports and closes. Touching outside is disabled, so the back key is the way to
 * cancel, and cancelling reports OnCancel instead.
 */
package com.evbevan.lockscreen.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;

public class SafeQuestionDialog implements DialogInterface.OnCancelListener {

    /**
     * The spinner shows these entries in order, so a spinner position is also an index into this
     * array.
     */
    public final static String[] QUESTIONS = {
        "您爸爸的真实姓名？", "您妈妈的真实姓名？", "您女朋友的真实姓名？", "您的车牌号（后 5 位）？", "您的身份证号码（前 6 位）？", "您最喜欢的球星？", "您最喜欢的演员？",
        "您最喜欢的运动员？"
    };

    private Context mContext;
    private Dialog  mDialog;

    private Spinner mSpinner;
    private EditText mEtAnswer;
    private TextView mSubmit;

    private String mQuestion;
    private String mAnswer;

    private OnSubmitListener mListener;

    public SafeQuestionDialog(Context context) {
        mContext = context;
        buildDialog();
    }

    private void buildDialog() {
        mDialog = new Dialog(mContext, R.style.Theme_Dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_safe_question, null);
        initView(v);
        initData();
        initListener();
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(v);
    }

    private void initView(View v) {
        mSpinner = (Spinner) v.findViewById(R.id.sp_question);
        mEtAnswer = (EditText) v.findViewById(R.id.et_answer);
        mSubmit = (TextView) v.findViewById(R.id.tv_submit);
    }

    private void initData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, QUESTIONS);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        mSpinner.setAdapter(adapter);
    }

    private void initListener() {
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs for the initial selection as well as for user picks, so mQuestion is
                // normally the first entry even if the user never opens the spinner.
                mQuestion = QUESTIONS[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnswer = mEtAnswer.getText().toString().trim();
                // Checks run in order: a missing question first, then an empty answer. An answer
                // made only of spaces trims to empty and is rejected.
                if (TextUtils.isEmpty(mQuestion)) {
                    ToastUtils.alertMessage(mContext, "请选择密保问题");
                } else if (TextUtils.isEmpty(mAnswer)) {
                    ToastUtils.alertMessage(mContext, "请填写密保答案");
                } else {
                    if (mListener != null) {
                        mListener.OnSubmit(mQuestion, mAnswer);
                    }
                    // dismiss does not fire the cancel listener, so a successful submit never also
                    // reports OnCancel.
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setOnCancelListener(this);
    }

    public void show() {
        mDialog.show();
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        mListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            mListener.OnCancel();
        }
    }

    public interface OnSubmitListener {
        void OnCancel();

        void OnSubmit(String question, String answer);
    }
}

/*
 * Asks the stored security question in an overlay dialog and checks the typed answer against the
 * stored one. The question is read once at construction, but the stored answer is read on each
 * submit. A wrong answer shows a toast and keeps the dialog open. A right answer notifies the
 * OnPassListener and then closes the dialog.
 */
package com.evbevan.lockscreen.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;

public class SafeAnswerDialog {

    private Context        mContext;
    private Dialog         mDialog;
    private TextView       mTvQuestion;
    private EditText       mEtAnswer;
    private TextView       mSubmit;
    private String         mAnswer;
    private OnPassListener mListener;

    public SafeAnswerDialog(Context context) {
        mContext = context;
        buildDialog();
    }

    private void buildDialog() {
        mDialog = new Dialog(mContext, R.style.Theme_Dialog);
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_safe_answer, null);
        initView(v);
        initData();
        initListener();
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(v);
    }

    private void initView(View v) {
        mTvQuestion = (TextView) v.findViewById(R.id.tv_question);
        mEtAnswer = (EditText) v.findViewById(R.id.et_answer);
        mSubmit = (TextView) v.findViewById(R.id.tv_submit);
    }

    private void initData() {
        // Read only here, so a question changed after construction is not shown until a new dialog
        // is built.
        mTvQuestion.setText(KeyguardPreference.getInstance(mContext).getSafeQuestion());
    }

    private void initListener() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops surrounding spaces, but the comparison stays exact and
                // case-sensitive. For a stored answer Abc, the input " Abc " passes and "abc"
                // fails.
                mAnswer = mEtAnswer.getText().toString().trim();
                if (!KeyguardPreference.getInstance(mContext).getSafeAnswer().equals(mAnswer)) {
                    ToastUtils.alertMessage(mContext, "答案不正确");
                } else {
                    if (mListener != null) {
                        mListener.OnPass();
                    }
                    mDialog.dismiss();
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void setOnPassListener(OnPassListener listener) {
        mListener = listener;
    }

    public interface OnPassListener {
        public void OnPass();
    }
}

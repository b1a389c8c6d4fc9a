/*
 * Screen for renaming a group chat: it reads the current name and group id from the launching
 * intent, limits what can be typed through an input filter, and sends the text to a rename
 * presenter when the title bar's save button is tapped. The presenter reports back through the
 * view callbacks, which disable the save button while loading, toast an error, or return the new
 * name to the caller with RESULT_OK and close.
 */
package com.health.im.conversation.groupsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.health.im.BaseActivity;
import com.health.im.R;
import com.health.im.conversation.groupsettings.rename.RenameGroupChatPresenter;
import com.health.im.conversation.groupsettings.rename.RenameGroupChatPresenterImpl;
import com.health.im.conversation.groupsettings.rename.RenameGroupChatView;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.SystemTitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupChatRenameActivity extends BaseActivity implements RenameGroupChatView{
    public static final String KEY_GROUP_CHAT_NAME = "groupName";
    public static final String KEY_GROUP_CHAT_ID = "groupId";
    private EditText mGroupNameView;

    private SystemTitle mSystemTitle;
    private RenameGroupChatPresenter mRenamePresenter;
    private String mGroupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_rename);
        String groupName = getIntent().getStringExtra(KEY_GROUP_CHAT_NAME);
        mGroupId = getIntent().getStringExtra(KEY_GROUP_CHAT_ID);
        initTitle();
        mGroupNameView = (EditText)findViewById(R.id.new_group_chat_name);
        // The filter is installed before setText, which runs filters too, so the incoming name is
        // checked as well: one with other characters shows empty, a longer one is cut to 20.
        mGroupNameView.setFilters(new InputFilter[]{nameFilter});
        mGroupNameView.setText(groupName);
        // Puts the cursor after the last character so typing appends.
        mGroupNameView.setSelection(mGroupNameView.getText().toString().length());
        mRenamePresenter = new RenameGroupChatPresenterImpl(this, this);

    }



    private void initTitle(){
        mSystemTitle = (SystemTitle)findViewById(R.id.system_title);
        decodeSystemTitle(R.string.discussion_group_name, backClickListener);
        overrideTitleActionBtn(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = mGroupNameView.getText().toString();
                // An empty name gets a toast, but a missing group id silently does nothing.
                if(!TextUtils.isEmpty(newName)){
                    if(!TextUtils.isEmpty(mGroupId)){
                        hideSoftInputFromWindow();
                        mRenamePresenter.renameGroupChat(mGroupId, newName);
                    }
                }else{
                    ToastUtil.getInstance(GroupChatRenameActivity.this).makeText(R.string.group_chat_name_not_empty);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        mSystemTitle.setRightBtnEnable(false);
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        mSystemTitle.setRightBtnEnable(true);
        dismissLoadingView();
    }

    @Override
    public void onRenameSuccess(String groupName) {
        Intent intent = new Intent();
        // The returned extra is read from the text field rather than from the groupName argument.
        intent.putExtra(KEY_GROUP_CHAT_NAME, mGroupNameView.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRenameFailure(String errorMsg) {
        ToastUtil.getInstance(this).makeText(errorMsg);
    }

    private void hideSoftInputFromWindow(){
        // peekDecorView gives null when the window has no decor view yet, and then there is no
        // keyboard token to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Limits the name to 20 characters of CJK, letters, digits, underscore and whitespace
    InputFilter nameFilter = new InputFilter(){
        private int maxNameLength = 20;
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is gone: with 18 characters and 2 selected, keep =
            // 20 - (18 - 2) = 4, so pasting 6 characters keeps the first 4 and typing 3 passes
            // unchanged.
            int keep = maxNameLength - (dest.length() - (dend - dstart));
            String reg_charset = "^[\\s\u4e00-\u9fa5A-Za-z0-9_]+$";
            Pattern p = Pattern.compile(reg_charset);
            // The whole source is tested, so a single disallowed character rejects the entire
            // insertion; a deletion has an empty source, which fails the match and returns "",
            // still removing the text.
            Matcher m = p.matcher(source);
            if (m.find()) {
                return keep <= 0 ? "" : keep >= end - start ? null : source
                        .subSequence(start, start + keep);
            } else {
                return "";
            }
        }
    };
}

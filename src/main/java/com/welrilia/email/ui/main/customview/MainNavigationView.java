/*
 * Builds the navigation drawer panel for the main screen. It shows the current account's name,
 * address and avatar, a list of folder rows, and buttons for the account list, theme store, adding
 * an account, signing out and settings. updateAccountInfo must run first: it stores the account
 * and rebuilds the folder rows into both navItems and llFolder, and selectFolder and refreshTheme
 * then walk that list. A tap on a folder row goes to openFolder, which tells the host activity to
 * switch folders and then closes the drawer after a short delay. Sign-out asks for confirmation
 * before switchToNextAccount moves to another stored account.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.AllAccountDialog;
import com.welrilia.email.ui.customview.BaseInflatedView;
import com.welrilia.email.ui.main.MainActivity;
import com.welrilia.email.ui.setting.SettingsActivity;
import com.welrilia.email.ui.signin.SignInHomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import accountdb.AccountManager;

import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import email.model.Account2;
import model.AppTheme;

import callback.AccountCallback;

import java.util.ArrayList;
import java.util.List;

import com.welrilia.email.ui.dialog.ConfirmDialogFragment;

import theme.ThemeManager;

import common.PreferenceUtils;

public class MainNavigationView extends BaseInflatedView {
    @BindView(R.id.img_header_bg)
    ImageView imgBkgHeaderNav;
    @BindView(R.id.img_profile)
    CircleImageView imgProfile;
    @BindView(R.id.img_profile_letter)
    ImageView imgProfileLetter;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_mail_address)
    TextView tvMailAddress;
    @BindView(R.id.btn_all_account_mail)
    ImageButton btnAllAccountMail;
    @BindView(R.id.btn_theme_store)
    ImageButton btnThemeStore;
    @BindView(R.id.menu_nav_inbox)
    NavigationItem menuNavInbox;
    @BindView(R.id.menu_nav_sent)
    NavigationItem menuNavSent;
    @BindView(R.id.menu_nav_draft)
    NavigationItem menuNavDraft;
    @BindView(R.id.menu_nav_trash)
    NavigationItem menuNavTrash;
    @BindView(R.id.menu_nav_spam)
    NavigationItem menuNavSpam;
    @BindView(R.id.btn_sign_out)
    Button btnSignOut;
    @BindView(R.id.llFolder)
    LinearLayout llFolder;
    @BindView(R.id.btn_setting)
    ImageButton btnSetting;

    /**
     * Host screen, cast from the constructor's context; button actions, dialogs and folder
     * switches all go through it.
     */
    private final MainActivity activity;

    /**
     * Last account given to updateAccountInfo; it stays null until then, so showAllAccountDialog
     * does nothing before the first update.
     */
    private Account2 currentAccount;
    /**
     * Folder rows for the current account, in the same order they were added to llFolder;
     * updateAccountInfo replaces this list on every call.
     */
    private ArrayList<NavigationItem> navItems = new ArrayList<>();

    /**
     * The context must be a MainActivity; any other context makes the cast throw
     * ClassCastException while the view is being inflated.
     */
    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_navigation_view;
    }

    @Override
    protected void bindViews() {

    }

    /**
     * Receives taps from all five listed buttons; ids without a case fall to default and are
     * ignored.
     */
    @OnClick({R.id.btn_all_account_mail, R.id.btn_theme_store, R.id.btn_sign_out, R.id.btn_setting,
            R.id.btn_add_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all_account_mail:
                showAllAccountDialog();
                break;
            case R.id.btn_theme_store:
                activity.openThemeStore();

                break;
            case R.id.btn_add_account:
                // The add-account button and the dialog's onAddAccountClicked take the same steps
                // with request code 1101, so the activity receives one result code for both.
                PreferenceUtils.put(activity, "KEY_APP_IS_UNLOCKED", true);
                Intent accountIntent = new Intent(activity, SignInHomeActivity.class);
                accountIntent.putExtra("ADD_NEW_ACCOUNT", true);
                activity.startActivityForResult(accountIntent, 1101);
                break;
            case R.id.btn_sign_out:
                final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                // Only a confirm callback is set, so closing the dialog any other way leaves the
                // account as it is.
                dialog.setOnConfirmListener(MainNavigationView.this::switchToNextAccount);
                dialog.show(activity.getSupportFragmentManager(), "");

                break;
            case R.id.btn_setting:
                PreferenceUtils.put(activity, "KEY_APP_IS_UNLOCKED", true);
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivityForResult(intent, 45);
                break;
            default:
                break;
        }
    }

    /**
     * The tag is the EmailFolder that updateAccountInfo attached to the row; the folder is
     * switched first, then the drawer closes after the delay.
     */
    private void openFolder(View v) {
        EmailFolder emailfolder = (EmailFolder) v.getTag();
        activity.switchMailFolder(emailfolder);
        refreshDelayed();
    }

    private void refreshDelayed() {
        // A Handler created with no arguments posts to the looper of the thread that calls this,
        // here the UI thread of the click, and closeDrawer runs 300 ms later.
        new Handler().postDelayed(activity::closeDrawer, 300);
    }

    private void showAllAccountDialog() {
        if (currentAccount == null) {
            return;
        }
        // The arrow points up while the dialog is open; onDismiss sets it back to down.
        btnAllAccountMail.setImageResource(R.drawable.arrow_up_white);

        AllAccountDialog accountDialog = AllAccountDialog.newInstance(currentAccount.getEmail());
        accountDialog.setAccounts(getListAccounts());
        accountDialog.setListener(new AllAccountDialog.AccountDialogListener() {
            @Override
            public void onAddAccountClicked() {
                PreferenceUtils.put(activity, "KEY_APP_IS_UNLOCKED", true);
                Intent intent = new Intent(activity, SignInHomeActivity.class);
                intent.putExtra("ADD_NEW_ACCOUNT", true);
                activity.startActivityForResult(intent, 1101);
            }

            @Override
            public void onAccountsEmpty() {
                activity.startSignIn();
            }

            @Override
            public void onAccountSwitched(Account2 account2) {
                refreshDelayed();
            }

            @Override
            public void onAccountAuthenticated(Account2 account2) {
                activity.handleNewAccountSignedIn();
            }

            @Override
            public void onDismiss() {
                btnAllAccountMail.setImageResource(R.drawable.arrow_down_white);
            }
        });

        ViewUtils.showDialogSafely(activity, accountDialog, "AllAccountDialog");
    }

    /**
     * Returns whatever the view model's foldersSource currently holds; switchToNextAccount removes
     * entries from this same list.
     */
    public List<Account2> getListAccounts() {
        return activity.mainViewModel.foldersSource.getValue();
    }

    /**
     * Picks the next account before removing the current one, so the index refers to the full
     * list. Example: with accounts a, b, c and c current, i is 2, 3 is not below 3, so the choice
     * wraps to a. If the current email is not in the list, newEmail stays empty and no account
     * matches in the sign-in loop.
     */
    private void switchToNextAccount() {
        List<Account2> accounts = getListAccounts();
        String newEmail = "";
        // pick the account after the current one, wrapping around to the first
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getEmail().equals(AccountManager.getCurrentAccountEmail())) {
                if (i + 1 < accounts.size())
                    newEmail = accounts.get(i + 1).getEmail();
                else {
                    newEmail = accounts.get(0).getEmail();
                }
                break;
            }
        }

        // get the current before remove this
        Account2 currentAccount = activity.mainViewModel.getInboxFolderData().getValue();

        accounts.remove(currentAccount);
        // sign out   the current account
        AccountManager.signOut(currentAccount);

        // With one stored account, the wrap picks that same account, removal empties the list, and
        // the user is sent to sign in.
        if (accounts.isEmpty()) {
            activity.startSignIn();
        } else {
            for (Account2 account : accounts) {
                if (account.getEmail().equals(newEmail)) {
                    // Sign-in reports back through the callback, but the lines after it run right
                    // away, without waiting for that result.
                    AccountManager.signIn(account, new AccountCallback<Account2>() {
                        @Override
                        public void onSuccess(Account2 account) {
                            activity.handleNewAccountSignedIn();
                        }
                    });
                    AccountManager.setCurrentAccount(account);
                    activity.onAccountChanged(account);
                    activity.closeDrawer();
                    break;
                }
            }
        }
    }

    public void refreshTheme() {
        AppTheme appTheme = ThemeManager.current();
        // The header image comes from the application's resources, while the sign-out background
        // is taken from this view's context.
        Resources resources = BaseApplication.getAppContext().getResources();
        imgBkgHeaderNav.setImageDrawable(resources.getDrawable(appTheme.getHeaderBgResId()));
        btnSignOut.setBackground(ContextCompat.getDrawable(getContext(), appTheme.getSignOutBgResId()));
        // Only the selected rows are asked to redraw; the others are left untouched.
        for (int i = 0; navItems != null && i < navItems.size(); i++) {
            if (navItems.get(i).isSelected()) {
                navItems.get(i).invalidate();
            }
        }
    }

    /**
     * Compares each row's folder apiName with the given name. Every row that matches is selected,
     * so two rows with the same apiName would both be selected.
     */
    public void selectFolder(String selectedApiName) {
        for (int i = 0; i < navItems.size(); i++) {
            NavigationItem navigationItem = navItems.get(i);
            EmailFolder emailFolder = (EmailFolder) navigationItem.getTag();
            if (emailFolder.apiName.equals(selectedApiName)) {
                navigationItem.setSelected(true);
            } else if (!emailFolder.apiName.equals(selectedApiName) && navigationItem.isSelected()) {
                navigationItem.setSelected(false);
            }
        }
    }

    public void setAccount(Account2 account) {
        updateAccountInfo(account);
    }

    /**
     * A null account returns without changing anything, including currentAccount.
     */
    public void updateAccountInfo(Account2 account) {
        if (account == null) {
            return;
        }

        currentAccount = account;
        tvFullName.setText(account.getName());
        // The name view is hidden when the name is empty, while the address is always shown.
        tvFullName.setVisibility(!StringUtils.isEmpty(account.getName()) ? View.VISIBLE : View.GONE);
        tvMailAddress.setText(account.getEmail());

        Drawable letterDrawable = ViewUtils.createLetterDrawable(account.getLabel());
        // With a non-empty username, the image is loaded into the circular view with the letter
        // drawable passed along; otherwise only the letter image is shown.
        if (!StringUtils.isEmpty(account.getUsername())) {
            imgProfileLetter.setVisibility(View.GONE);
            ViewUtils.loadImageUri(activity, account.getUsername(), imgProfile, letterDrawable);
        } else {
            imgProfileLetter.setVisibility(View.VISIBLE);
            imgProfileLetter.setImageDrawable(letterDrawable);
        }

        // The old rows are removed before the empty check, so an account with no folders shows an
        // empty list and selectFolder finds nothing.
        llFolder.removeAllViews();
        navItems = new ArrayList<>();
        if (account.folders == null || account.folders.isEmpty()) {
            return;
        }

        TypedValue mTypedValue = new TypedValue();

        // The theme's selectable background is resolved once, and its resource id is reused for
        // every row.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
        for (EmailFolder emailfolder : account.folders) {
            NavigationItem navigationItem = new NavigationItem(getContext());
            navigationItem.setTitle(emailfolder.displayName);
            // The folder type chooses the icon: 1 mail, 2 sent, 3 spam, 4 draft, 5 trash, 7
            // snoozed. Any other value, such as 6, gets the generic folder icon.
            int folderType = emailfolder.folderType;
            if (folderType == 3) {
                navigationItem.setNavIcon(R.drawable.ic_nav_spam);
            } else if (folderType == 2) {
                navigationItem.setNavIcon(R.drawable.ic_nav_sent);
            } else if (folderType == 4) {
                navigationItem.setNavIcon(R.drawable.ic_nav_draft);
            } else if (folderType == 5) {
                navigationItem.setNavIcon(R.drawable.ic_nav_trash);
            } else if (folderType == 1) {
                navigationItem.setNavIcon(R.drawable.ic_nav_mail);
            } else if (folderType == 7) {
                navigationItem.setNavIcon(R.drawable.ic_menu_snoozed);
            } else {
                navigationItem.setNavIcon(R.drawable.ic_folder);
            }
            navigationItem.setClickable(true);
            navigationItem.setBackgroundResource(mTypedValue.resourceId);
            navigationItem.setTag(emailfolder);
            // Every row shares this one click handler, which reads the folder back from the tag
            // set above.
            navigationItem.setOnClickListener(this::openFolder);
            navItems.add(navigationItem);
            llFolder.addView(navigationItem);
        }
    }
}

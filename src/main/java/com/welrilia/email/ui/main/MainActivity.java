/*
 * Runs the main mail screen: it hosts the folder list fragment, the navigation drawer, the
 * toolbar, the action mode for selected mail, ads and the sending progress bar. In onCreate it
 * binds views, creates the InboxViewModel, wires observers and validates the stored account. After
 * that, LiveData from the view model drives most UI updates: account, title, subtitle, theme and
 * selection changes each reach one handler here. Child screens are started with request codes that
 * onActivityResult later dispatches on. EventBus delivers send results only between onStart and
 * onStop, where it is registered and unregistered.
 */
package com.welrilia.email.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.service.EmailJobServiceV2;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.base.COMPOSE_FROM;
import com.welrilia.email.ui.base.SyncMarker;
import com.welrilia.email.ui.compose.ComposeMailActivity;
import com.welrilia.email.ui.main.customview.FilterSelectDialogFragment;
import com.welrilia.email.ui.main.customview.MainNavigationView;
import com.welrilia.email.ui.main.customview.MainToolbar;
import com.welrilia.email.ui.main.customview.MoveToFolderDialog;
import com.welrilia.email.ui.secure.UnlockAppActivity;
import com.welrilia.email.ui.signin.SignInHomeActivity;
import com.welrilia.email.ui.theme.ThemeStoreActivity;

import accountdb.AccountManager;

import actionmode.EmailActionModeCallback;
import actionmode.MailListRefresher;

import callback.AccountCallback;

import app.helpers.Logger2;
import common.PreferenceUtils;

import email.MainViewModel;

import errors.ErrorResponse;

import app.mail.folders.ArchiveFragment;
import app.mail.folders.DraftsFragment;
import app.mail.folders.ImportantFragment;
import app.mail.folders.SentFragment;
import app.mail.folders.SnoozedFragment;
import app.mail.folders.SpamFragment;
import app.mail.folders.StarredFragment;
import app.mail.folders.TrashFragment;

import helpers.AdState;
import app.helpers.AdsManager;
import helpers.AnimationUtils2;
import app.helpers.FileUtils;
import app.helpers.ListUtils;
import app.helpers.NetworkUtils;
import app.helpers.PermissionHelper;
import app.helpers.ViewUtils;
import app.mail.JavaMailHelper;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import email.model.Account2;
import model.AppTheme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import resources.AppResources;

import theme.ThemeManager;

import app.viewmodel.InboxViewModel;

public class MainActivity extends BaseActivity implements MainToolbar.ToolBarListener, EmailActionModeCallback.ActionModeListener, MoveToFolderDialog.FolderSelectListener {

    public ActionMode actionMode;

    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view) MainNavigationView navigationView;
    @BindView(R.id.tool_bar) MainToolbar toolBar;
    @BindView(R.id.fab_main) FloatingActionButton fabMain;
    @BindView(R.id.ll_progress) LinearLayout llProgress;
    @BindView(R.id.tv_state) TextView tvState;
    @BindView(R.id.view_banner_ads) FrameLayout viewBannerAds;

    private InterstitialAd interstitialAd;
    /**
     * Consumed once by onResume, which resets it before moving the task to the back, so the move
     * happens only on the first resume after it is set.
     */
    boolean moveToBackOnResume = false;

    private AppResources appSession;

    /**
     * Target kept while an interstitial is on screen; the ad's dismiss callback opens it
     * afterwards.
     */
    private Intent pendingIntent;

    private Handler handler = new Handler();

    public InboxViewModel mainViewModel;

    private String searchQuery;

    private volatile boolean isSyncing = false;
    private volatile boolean isSending = false;
    private volatile boolean isRefreshing = false;
    private volatile boolean isFetching = false;
    private volatile boolean isAccountReady = false;

    private boolean isPasswordPending = false;
    private boolean isFirstStart = false;
    private boolean isThemeChanged = false;
    private boolean isSignedIn = true;

    private int pendingCount = 0;

    // Releases the handler and closes the screen
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacksAndMessages(null);
            finishRunnable = null;
            handler = null;
            finish();
        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in it.
        setContentView(R.layout.activity_main);

        appSession = AppResources.getInstance(getApplicationContext());

        //init views
        ButterKnife.bind(this);

        // When the activity is recreated, the fragment manager restores the existing fragment, and
        // adding another one here would stack a second list in the container.
        if (savedInstanceState == null) {
            addFragment(R.id.frm_container, new SnoozedFragment());
        }

        mainViewModel = ViewModelProviders.of(this).get(InboxViewModel.class);

        setupViews();
        // configData is given its value before observeViewModel attaches the observer, so
        // refreshNavigationTheme receives the current theme as soon as the activity starts.
        setupThemeState();
        observeViewModel();

        validateAccount();

        setupToolBar();
        EmailJobServiceV2.scheduleEmailCheck();

        createStorageDirs();

        isFirstStart = false;

        copyProgressSvgFromAssets();

        loadInterstitialAd();
    }

    private void setupViews() {
        setupDrawerToggle();

        llProgress.setVisibility(View.GONE);
    }

    /**
     * Called when back is pressed at the root and the never-show flag is unset.
     */
    public void showExitDialogOrRate() {
        showExitDialog();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
        builder.setTitle(R.string.msg_exit_app);

        View view = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        ((AppCompatCheckBox) view.findViewById(R.id.cb_never_show_again)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the checkbox state under the same key that onBackPressed reads, so once
                // it is checked, later root back presses finish without the dialog.
                Paper.book().write("NEVER_SHOW_AGAIN_LIB_RATE", isChecked);
            }
        });
        builder.setView(view);

        builder.setPositiveButton(R.string.msg_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The 300 ms delay lets the dismiss animation run before the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300L);
            }
        });
        builder.setNegativeButton(R.string.msg_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Buttons are colored in the show listener because AlertDialog creates its buttons
                // only when shown, and getButton returns null before that.
                int color = ContextCompat.getColor(getContext(), binding.getBackgroundRes());
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            }
        });
        dialog.show();
    }

    private void setupDrawerToggle() {
        // The toolbar has to be the support action bar before the toggle is built on it; syncState
        // then draws the hamburger to match the drawer's current state.
        setSupportActionBar(toolBar.getToolBar());
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar.getToolBar(), R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    private void setupToolBar() {
        toolBar.setToolBarListener(this);
        // The consent button appears only when the session reports that consent is required, which
        // is the only way to reach onConsentClick.
        toolBar.setConsentVisible(appSession.isConsentRequired());
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                Logger2.log("MainActivity onDrawerStateChanged");
                MailListRefresher.refresh();
            }
        });
    }

    private void setupThemeState() {
        mainViewModel.configData.setValue(ThemeManager.getCurrentTheme());
    }

    private void observeViewModel() {

        // Each observer is tied to this activity's lifecycle and receives values only while the
        // activity is started, plus the latest value when it starts.
        mainViewModel.getInboxFolderData().observe(this, this::onAccountChanged);

        mainViewModel.subtitleData.observe(this, this::setToolBarTitle);

        mainViewModel.titleData.observe(this, this::setNavigationSelection);

        mainViewModel.configData.observe(this, this::refreshNavigationTheme);

        mainViewModel.mailMap.observe(this, this::onEmailSelectionChanged);
    }

    public void handleNewAccountSignedIn() {
        Logger2.log("MainActivity handleOnNewAccountSignedIn");
        closeDrawer();
    }

    /**
     * Invalid accounts are only logged; for a valid one the drawer header and selected folder are
     * updated, the folder is switched when the account's email differs from the view model's
     * inboxName, and a visible progress bar is faded out.
     */
    public void onAccountChanged(Account2 account2) {
        if (AccountManager.isInvalid(account2)) {
            Logger2.log("MainActivity onAccountChanged : invalid");

        } else {
            Logger2.log("MainActivity onAccountChanged", account2.getEmail());

            navigationView.setAccount(account2);
            navigationView.selectFolder(mainViewModel.titleData.getValue());

            if (!TextUtils.equals(mainViewModel.inboxName, account2.getEmail())) {
                //switches to current folder for changed account
                updateFolderForAccount(account2);
            }

            if (llProgress.getVisibility() == View.VISIBLE) {
                AnimationUtils2.fadeOut(llProgress, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            // The first valid account after a start from the splash screen runs the permission
            // flow; LiveData delivers it only once the activity has started.
            if (!isAccountReady) {
                // Set before the splash check, so the permission flow runs at most once even if
                // more account values arrive later.
                isAccountReady = true;
                if (getIntent() != null && getIntent().getBooleanExtra("FROM_SPLASH", false)) {
                    showStoragePermissionFlow();
                }
            }
        }
    }

    @Override
    protected void applyTheme() {
        // binding is the theme object that later calls read for background colors, so it must be
        // set here along with setTheme.
        binding = ThemeManager.getCurrentTheme();
        setTheme(binding.getStyleRes());
    }

    public void onUnlockRequired() {
        // Cached emails are dropped first; the fragment's recycler state is then reset only when
        // its adapter list is already empty.
        MainViewModel.clearAllEmails();

        MailFragment mailFragment = getMailFragment();

        if (mailFragment != null && mailFragment.mailAdapter != null && ListUtils.isEmptyList(mailFragment.mailAdapter.getEmails())) {

            mailFragment.clearRecyclerState();
        }
    }

    @Override
    protected void checkLockState() {
    }

    public void startPendingIntent(Intent intent) {

        pendingIntent = intent;

        // an interstitial is shown on every fourth call
        if (AdState.adCounter % 4 == 1) {
            AdState.adCounter++;

            if (interstitialAd != null) {
                // The intent is not opened here; the ad's onDismissed callback opens pendingIntent
                // once the user closes the ad.
                interstitialAd.show(this);
            } else {
                // With no ad loaded, a new load is started and the intent opens at once, so the
                // user is never blocked on an ad.
                loadInterstitialAd();
                openIntentWithTransition(pendingIntent);
            }

        } else {
            openIntentWithTransition(intent);
            AdState.adCounter++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Network availability is checked on each resume, so the banner hides while offline and
        // returns once a connection is back.
        updateBannerAds();

        if (moveToBackOnResume) {
            moveToBackOnResume = false;
            moveTaskToBack(true);
        }
    }

    public void startSignIn() {
        MainViewModel.refreshRemote();

        // Written true before leaving for another screen of this app; onStart writes it back to
        // false in the branch where shouldLock() is false.
        PreferenceUtils.put(MainActivity.this, "KEY_APP_IS_UNLOCKED", true);

        // Request code 111 is handled in onActivityResult, where a result other than RESULT_OK
        // finishes this activity.
        openActivityForResultWithTransition(SignInHomeActivity.class, 111);
    }

    public void openThemeStore() {
        PreferenceUtils.put(MainActivity.this, "KEY_APP_IS_UNLOCKED", true);

        startActivityForResult(new Intent(this, ThemeStoreActivity.class), 112);
    }

    @Override
    public void onConsentClick() {
        PopupMenu popupMenu = new PopupMenu(this, toolBar.getBtnConsent());
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();

        // Returns true only for the privacy item, which marks the click as consumed.
        popupMenu.setOnMenuItemClickListener(this::handlePrivacyMenuItem);
    }

    @Override
    public void onFilterClick() {

        MailFragment mailFragment = getMailFragment();

        // The dialog starts from the fragment's current filter type, and its listener writes the
        // choice straight back to the same fragment.
        FilterSelectDialogFragment filterDialog = FilterSelectDialogFragment.newInstance(mailFragment.getFilterType(), "");
        filterDialog.setListener(mailFragment::setFilterType2);
        ViewUtils.showDialogSafely(this, filterDialog, "FilterSelectDialogFragment");
    }

    public void checkInternetAndRemoveAds(String product) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Without a connection only a toast is shown and the field keeps its previous value.
            searchQuery = product;
        } else {
            Toast.makeText(this, R.string.msg_please_check_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    private SearchFragment findSearchFragment() {
        // Search is an overlay in its own container, separate from the folder list in
        // frm_container.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_search_container);

        if (f != null && f instanceof SearchFragment) {
            return (SearchFragment) f;
        }

        return null;
    }

    @Override
    public void onSearchClick() {
        MailFragment mailFragment = getMailFragment();
        // The list adapter is cleared before the search overlay is added, so the mail list stays
        // empty behind the search screen.
        mailFragment.mailAdapter.clearAdapter();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.fl_search_container, new SearchFragment())
                .addToBackStack("")
                .commit();
    }

    public void updateBannerAds() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showBannerAds();
        } else {
            viewBannerAds.setVisibility(View.GONE);
        }
    }

    public void showBannerAds() {
        attachAdView(viewBannerAds);
    }

    @Override
    public void onNoAdsClick() {
        checkInternetAndRemoveAds("email_remove_ads");
    }

    @Override
    public void onMoveSelected(int moveFolder) {
        //moves selected emails to target folder
        MailFragment mailFragment = getMailFragment();
        mailFragment.moveSelectedEmails(moveFolder);
    }

    @Override
    public void onFolderSelected(Email email, String currentFolder, String targetFolder) {
        MailListRefresher.moveTo(email, currentFolder, targetFolder);
    }

    private void onEmailSelectionChanged(HashMap<String, Email> selectedMap) {
        // An empty or missing map ends the action mode; otherwise the action mode is configured
        // from one selected email.
        if (ListUtils.isEmpty(selectedMap)) {
            finishActionMode();
        } else {
            Object[] objects = selectedMap.values().toArray();
            // HashMap has no defined order, so this is whichever selected email the map's
            // iteration returns first.
            Email email = (Email) objects[0];
            openEmail(email);
        }
    }

    public void openEmail(Email email) {

        ActionBar bar = getSupportActionBar();

        if (bar != null) {
            // The action bar background is repainted from the current theme each time, before the
            // action mode may start over it.
            bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, binding.getBackgroundRes())));
        }

        // A mode is started only when none is active, so later selection changes keep the folder,
        // read and flag state of the email that opened it.
        if (actionMode == null) {
            actionMode = startSupportActionMode(new EmailActionModeCallback(email.getFolderType(), email.isRead, email.isFlagged, this));
        }
    }

    public void finishActionMode() {
        if (actionMode != null) {
            // The field is cleared right after finish(); onDestroyActionMode also clears it, so
            // either path leaves it null.
            actionMode.finish();
            actionMode = null;
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void onDestroyActionMode() {
        Logger2.log("MainActivity onDestroyActionMode");
        // Clearing the field first means that when the empty map set below reaches
        // onEmailSelectionChanged, finishActionMode finds no mode and does nothing.
        actionMode = null;
        // The map is replaced only when it still holds entries, which avoids an extra observer
        // callback when it is already empty.
        if (!ListUtils.isEmpty(mainViewModel.mailMap.getValue())) {
            mainViewModel.mailMap.setValue(new HashMap<>());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open drawer closes first, then an empty back stack means
        // the app is at its root, and otherwise the top entry, such as the search overlay, is
        // popped.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Boolean isNeverShowAgain = Paper.book().read("NEVER_SHOW_AGAIN_LIB_RATE", false);
            if (!isNeverShowAgain) {
                showExitDialogOrRate();
            }
            else {
                finish();
            }
        } else {
            SearchFragment searchFragment = findSearchFragment();
            if (searchFragment != null && searchFragment.isVisible()) {
                // The search fragment handles back before super pops its transaction, while it is
                // still attached.
                searchFragment.handleBackPress();
            }
            super.onBackPressed();
        }
    }

    public void onClickComposeMail(View view) {
        PreferenceUtils.put(MainActivity.this, "KEY_APP_IS_UNLOCKED", true);

        Intent i = new Intent(MainActivity.this, ComposeMailActivity.class);
        i.putExtra("TYPE_FROM", COMPOSE_FROM.LIST_MAIL.getType());
        // Request code 124 makes onActivityResult show the sending progress when the compose
        // screen returns RESULT_OK.
        startActivityForResult(i, 124);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        MailFragment mailFragment = getMailFragment();
        mailFragment.updateLayoutForOrientation();
    }

    @Override
    protected void onDestroy() {
        MainViewModel.refreshRemote();
        super.onDestroy();
    }

    private MailFragment getMailFragment() {
        Fragment mailFragment = getSupportFragmentManager().findFragmentById(R.id.frm_container);

        // Returns null when the container is empty or holds another fragment type.
        if (mailFragment instanceof MailFragment) {
            return ((MailFragment) mailFragment);
        }

        return null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // sign in
            case 111:
                if (resultCode == RESULT_OK) {
                    // Code 1101 differs from 111 in that a result other than RESULT_OK leaves the
                    // activity open.
                    handleNewAccountSignedIn();
                }
                else {
                    finish();
                }
                break;

            case 1101:
                if (resultCode == RESULT_OK) {
                    handleNewAccountSignedIn();
                }
                break;

            // compose mail
            case 124:
                if (resultCode == RESULT_OK) {
                    // The bar stays visible until onMessageEvent receives the sent state and fades
                    // it out.
                    tvState.setText(R.string.sending_email);

                    if (llProgress.getVisibility() == View.GONE) {
                        AnimationUtils2.fadeIn(llProgress);
                    }
                } else {
                    // A cancelled or failed compose hides the bar immediately, with no animation.
                    llProgress.setVisibility(View.GONE);
                }
                break;

            case 45:
                refreshMailFragment();
                break;

            case 1001:
                if (resultCode == RESULT_OK) {
                    tvState.setText(R.string.sending_email);

                    if (llProgress.getVisibility() == View.GONE) {
                        AnimationUtils2.fadeIn(llProgress);
                    }
                } else {
                    llProgress.setVisibility(View.GONE);
                }
                break;

            // theme store
            case 112:
                AppTheme newTheme = ThemeManager.getCurrentTheme();
                // Themes are compared by background resource, so returning from the store without
                // a change skips the whole update.
                if (binding.getBackgroundRes() != newTheme.getBackgroundRes()) {


                    binding = newTheme;
                    // Posting to configData triggers refreshNavigationTheme through its observer,
                    // which repaints the drawer.
                    mainViewModel.configData.setValue(ThemeManager.getCurrentTheme());
                    setTheme(binding.getStyleRes());

                    llProgress.setBackgroundResource(binding.getBackgroundRes());

                    isThemeChanged = true;
                }
                break;
        }
    }

    private void refreshMailFragment() {
        if (getMailFragment() != null) {

            getMailFragment().refreshAdapterItems();
        }
    }

    private boolean handlePrivacyMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.privacy_settings) {
            // Errors from the privacy options flow reach showErrorToast, which ignores a null
            // error.
            appSession.showPrivacyOptions(this, this::showErrorToast);
            return true;
        }

        return false;
    }

    private void showErrorToast(ErrorResponse error) {
        if (error != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setToolBarTitle(String title) {
        toolBar.setTitle(title);
    }

    private void setNavigationSelection(String folderName) {
        navigationView.selectFolder(folderName);
    }

    private void refreshNavigationTheme(AppTheme theme) {
        navigationView.refreshTheme();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncMarker event) {
        // Only the sent state is acted on; dirty selects the success text, and otherwise the error
        // text is shown.
        if (event.lastUpdated == AnimationUtils2.SENT_STATE) {
            if (event.dirty) {
                tvState.setText(R.string.sent_mail);
            } else {
                tvState.setText(R.string.sent_mail_error);
            }

            // The 500 ms delay keeps the result text readable before the bar fades out and is set
            // to GONE.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils2.fadeOut(llProgress, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }, 500L);
        }
    }

    private void updateFolderForAccount(Account2 account2) {
        switchToCurrentFolder(account2);
    }

    private void switchToCurrentFolder(Account2 account2) {
        // pageIndex holds the folder type set by the last switchMailFolder call.
        int folder = mainViewModel.pageIndex;

        // folder type 8 goes back to the inbox of the account
        if (folder == 8) {
            // Worked trace: pageIndex 8 builds an inbox folder with type 1, and switchMailFolder
            // then sets pageIndex to 1 and shows SnoozedFragment.
            switchMailFolder(new EmailFolder(getString(R.string.inbox), null, account2.getInboxName(), null, 1));
        } else {
            // For other folders only the title is updated, which the titleData observer turns into
            // a drawer selection; the fragment is not replaced.
            mainViewModel.titleData.setValue(AccountManager.getFolderName(account2, folder, mainViewModel.titleData.getValue()));
        }
    }

    private void validateAccount() {

        String email = AccountManager.getCurrentAccountEmail();
        Logger2.log("MainActivity validateAccount", email);

        if (TextUtils.isEmpty(email)) {
            //open sign in page
            startSignIn();
            // Both flags are cleared so that no account counts as ready until sign-in completes.
            isAccountReady = false;
            isSignedIn = false;
        } else {
            // When offline with a stored account, nothing is attempted here and isAccountReady
            // stays as it was.
            if (NetworkUtils.isConnected()) {

                isSignedIn = true;

                AccountManager.signInWithCurrentAccount(new AccountCallback<Account2>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        super.onFailure(errorMessage);
                        // A failed sign-in only resets the ready flag and logs the error, with no
                        // message shown to the user.
                        isAccountReady = false;
                        String message = errorMessage;
                        Logger2.log("MainActivity signInWithCurrentAccount onFailure", message);
                    }

                    @Override
                    public void onSuccess(Account2 account2) {
                        Logger2.log("MainActivity signInWithCurrentAccount onSuccess");
                        // Actions queued offline in an earlier run go to the server now.
                        JavaMailHelper.getInstance().syncAllAsync(null);
                    }
                });
            }
        }
    }

    public void switchMailFolder(EmailFolder targetFolder) {
        Logger2.log("MainActivity switchMailFolder", targetFolder.apiName);

        // The list is refreshed before the title values are posted and the fragment is replaced.
        MailListRefresher.refresh();

        Account2 account2 = mainViewModel.getInboxFolderData().getValue();

        mainViewModel.titleData.setValue(targetFolder.apiName);
        mainViewModel.subtitleData.setValue(targetFolder.displayName);

        MailFragment fragment;
        // pageIndex is stored before the switch so switchToCurrentFolder can return to this folder
        // after an account change.
        mainViewModel.pageIndex = targetFolder.folderType;
        // Folder types map to fragments: 2 gives SentFragment and 7 gives TrashFragment, while any
        // value not listed, such as 0 or 8, falls to ArchiveFragment.
        switch (mainViewModel.pageIndex) {
            case 1:
                fragment = new SnoozedFragment();
                break;
            case 2:
                fragment = new SentFragment();
                break;
            case 3:
                fragment = new ImportantFragment();
                break;
            case 4:
                fragment = new DraftsFragment();
                break;
            case 5:
                fragment = new SpamFragment();
                break;
            case 6:
                fragment = new StarredFragment();
                break;
            case 7:
                fragment = new TrashFragment();
                break;
            default:
                fragment = new ArchiveFragment();
                break;
        }

        replaceFragment(R.id.frm_container, fragment);
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Only read bytes are written, because the last chunk can be short: 2500 bytes go out as
        // 1024, 1024 and 452.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void copyProgressSvgFromAssets() {
        File targetFile = new File(FileUtils.getStorageDir(), "progress.svg");
        // An existing copy is kept as is, so the asset is copied at most once per storage
        // directory.
        if (targetFile.exists()) return;

        AssetManager assetManager = getAssets();
        String[] files = null;

        try {
            // list("") returns the names at the top level of the assets folder; a failure is
            // logged and leaves files null, which skips the copy.
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }

        if (files != null) {
            for (String filename : files) {
                if (filename.equals("progress.svg")) {
                    InputStream in = null;
                    OutputStream out = null;

                    try {
                        in = assetManager.open(filename);
                        File outFile = new File(FileUtils.getStorageDir(), filename);
                        out = new FileOutputStream(outFile);
                        copyStream(in, out);
                    } catch (IOException e) {
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                    } finally {
                        // Each stream is closed in its own try, so an error closing the input
                        // still lets the output be closed.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Cleared before super.onStart(), so the value is already false when the base class's
        // start logic runs.
        passwordCheckEnabled = false;

        super.onStart();

        boolean isPasswordEnabled = PreferenceUtils.get(
                this,
                "ENABLE_PASSWORD",
                false
        );

        if (shouldLock()) {
            // The unlock screen opens only when a password is enabled and this is not a special
            // activity; unlockApp() runs in the lock branch either way.
            if (isPasswordEnabled && !isSpecialActivity()) {
                Logger2.log("start pass screen");

                startActivity(
                        new Intent(this, UnlockAppActivity.class)
                );

                isPasswordPending = true;
            }

            unlockApp();
        } else {
            Logger2.log("clear session unlock");

            PreferenceUtils.put(
                    this,
                    "KEY_APP_IS_UNLOCKED",
                    false
            );

            // In the branch with no lock needed, both the stored flag and the session flag are
            // cleared, along with any pending password state.
            setSessionUnlocked(false);
            isPasswordPending = false;
        }

        // Registration here pairs with unregister in onStop; EventBus rejects a second register of
        // the same subscriber, so the two must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void requestStoragePermission() {

        // When the helper returns true, a dialog is shown whose positive button opens the app's
        // settings screen.
        boolean isVisible = PermissionHelper.hasStoragePermission(this, true);

        if (isVisible) {
            PermissionHelper.showPermissionDialog(this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        PermissionHelper.openAppSettings(MainActivity.this);
                    }
                }
            });
        }
    }

    private void loadInterstitialAd() {
        AdsManager.loadInterstitialAd(this, new AdsManager.AdsCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The loaded ad is kept for the next ad turn in startPendingIntent.
                interstitialAd = ad;
            }

            @Override
            public void onAdFailed() {
                interstitialAd = null;
                // Both failure and dismissal reset skipLockCheck, so the base class's lock checks
                // resume after the ad flow.
                skipLockCheck = false;
            }

            @Override
            public void onDismissed() {
                // After dismissal a fresh ad is requested for the next turn, and the intent saved
                // by startPendingIntent is opened.
                skipLockCheck = false;
                interstitialAd = null;
                loadInterstitialAd();
                openIntentWithTransition(pendingIntent);
            }
        });
    }

    public void createStorageDirs() {
        File appDir = new File(FileUtils.getStorageDir());
        // mkdirs creates any missing parent folders and does nothing when the directory exists;
        // its result is ignored.
        appDir.mkdirs();
    }

    private void showStoragePermissionFlow() {
        requestStoragePermission();
    }

}

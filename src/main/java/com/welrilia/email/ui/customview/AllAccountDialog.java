/*
 * Lists the user's accounts in a dialog, switches the current account on a tap, removes an account
 * after confirmation, and offers an add-account row. The host fills it with setAccounts before the
 * view is created. bindViews then hands that same list to an AccountMailAdapter and registers the
 * dialog as its action listener, and onResume refreshes the rows and sizes the list. A tap signs
 * in the chosen account under a progress indicator and a timeout timer. Whichever of success,
 * error or timeout comes first makes that account current and closes the dialog. Results go to an
 * AccountDialogListener, taken from the host activity or from setListener.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Logger2;
import app.helpers.TimeUtils;
import app.helpers.MailUtils;

import email.model.Account2;
import accountdb.AccountManager;
import callback.AccountCallback;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;

public class AllAccountDialog extends DelayedRefresh implements AccountMailAdapter.AccountActionListener {
    @BindView(R.id.rv_accounts)
    RecyclerView rvAllAccounts;
    private Unbinder unbinder;
    /**
     * Copy made in setAccounts and shared with the adapter; removals change it in place.
     */
    private ArrayList<Account2> accountList;
    /**
     * Address of the account already in use; a tap on the account with this email just closes the
     * dialog. Defaults to empty, so no account matches when the dialog has no arguments.
     */
    private String currentEmail = "";
    private LinearLayoutManager layoutManager;
    /**
     * The latest switch timer, kept so the sign-in callbacks can cancel it.
     */
    private CountDownTimer switchTimer;
    private AccountMailAdapter adapter;
    private AccountDialogListener listener;

    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getContext());
        rvAllAccounts.setLayoutManager(layoutManager);
        // accountList must be set before this runs; if setAccounts was never called, the adapter
        // gets null and shows no rows. A later setAccounts builds a new list that this adapter
        // never sees.
        adapter = new AccountMailAdapter(getContext(), accountList);
        adapter.setActionListener(this);
        rvAllAccounts.setAdapter(adapter);
    }

    public static AllAccountDialog newInstance(String currentAccount) {
        AllAccountDialog dialog = new AllAccountDialog();
        Bundle args = new Bundle();
        args.putString("CURRENT_EMAIL_ACCOUNT", currentAccount);
        dialog.setArguments(args);

        return dialog;
    }

    private void updateListHeight() {
        ViewGroup.LayoutParams layoutParams = rvAllAccounts.getLayoutParams();
        // Example: four accounts get the fixed max_height_rv_account_dialog height and scroll;
        // three or fewer wrap their content.
        if (adapter != null && adapter.getItemCount() > 3) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.max_height_rv_account_dialog);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rvAllAccounts.setLayoutParams(layoutParams);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            display.getMetrics(metrics);
            // Shrinks the dialog window to fit its content in both directions.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            reload();

        } catch (NullPointerException npe) {
            Log.d("AllAccountDialog", "onResume NullPointerException");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the interface sets the listener here; otherwise one given through
        // setListener is kept.
        if (context instanceof AccountDialogListener) {
            listener = (AccountDialogListener) context;
        }
    }

    public void refresh() {
        // Needs the adapter, so it must run after onCreateView.
        adapter.notifyDataSetChanged();
        updateListHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentEmail = getArguments().getString("CURRENT_EMAIL_ACCOUNT");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setAccounts(List<Account2> accounts) {
        // Copies into a fresh list, so later removals in this dialog do not change the caller's
        // list.
        accountList = new ArrayList<>();
        accountList.addAll(accounts);
    }

    @OnClick(R.id.lnl_add_account)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_add_account:
                // Without a listener the tap neither notifies anyone nor closes the dialog.
                if (listener != null) {
                    listener.onAddAccountClicked();
                    dismiss();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onAccountSelected(final Account2 account) {
        // Compared against the email passed to newInstance.
        if (currentEmail.equals(account.getEmail())) {
            // same, nothing happen
            dismiss();
            return;
        }

        // Timeout path: if no sign-in callback arrives before this timer ends, onFinish switches
        // to the account anyway. Ticks are ignored, and the length and tick come from
        // TimeUtils.secondsToMillis.
        final CountDownTimer timer = new CountDownTimer(TimeUtils.secondsToMillis(10), TimeUtils.secondsToMillis(1)) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger2.d("Contoso", "Switch Account TimeOut !!!!!!!!!!!!!");
                AccountManager.setCurrentAccount(account);
                if (listener != null) {
                    listener.onAccountSwitched(account);
                }
                MailUtils.dismissProgress();
                dismiss();
            }

        };
        // Stored before signIn starts, so the callbacks can cancel the timer even if they run at
        // once.
        switchTimer = timer;
        timer.start();
        MailUtils.showProgress(getContext(), getString(R.string.status_authenticating));
        // All three outcomes make the account current, notify onAccountSwitched, hide the progress
        // indicator and close the dialog. Only success also calls onAccountAuthenticated, and it
        // does so before the switch.
        AccountManager.signIn(account, new AccountCallback<Account2>() {
            @Override
            public void onSuccess(Account2 account2) {
                switchTimer.cancel();
                if (listener != null) {
                    listener.onAccountAuthenticated(account2);
                }
                AccountManager.setCurrentAccount(account);
                if (listener != null) {
                    listener.onAccountSwitched(account);
                }
                MailUtils.dismissProgress();
                dismiss();
            }

            @Override
            public void onError(String errorMsg) {
                // A failed sign-in still switches to the chosen account.
                switchTimer.cancel();
                AccountManager.setCurrentAccount(account);
                if (listener != null) {
                    listener.onAccountSwitched(account);
                }
                MailUtils.dismissProgress();
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must come before content is added, so it runs before inflation and
        // binding.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.all_account_dialog, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in bindViews; a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDismiss fires from onDetach, when the fragment leaves its host, and then the listener
        // is dropped.
        if (listener != null) {
            listener.onDismiss();
        }
        listener = null;
    }

    @Override
    public void onAccountRemoveRequested(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getContext(), R.style.AlertDialogDanger));
        alertDialog.setTitle(getString(R.string.title_warning)).setMessage(getString(R.string.msg_delete_this_account))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Signs out before removing, while position still points at the chosen
                        // account.
                        AccountManager.signOut(accountList.get(position));
                        accountList.remove(position);
                        if (listener!=null){
                            if (accountList.isEmpty()){
                                listener.onAccountsEmpty();
                            }else{
                                // Picks the account that moved into the removed slot, or the first
                                // one when the last was removed. Example: with three accounts,
                                // removing index 0 picks the former index 1; removing index 2
                                // leaves size 2, 2 < 2 fails, so index 0 is picked.
                                Account2 account2 = position < accountList.size() ? accountList.get(position) : accountList.get(0);
                                // Only success is handled here, so onAccountAuthenticated reaches
                                // the listener later and only after a successful sign-in.
                                AccountManager.signIn(account2, new AccountCallback<Account2>() {
                                    @Override
                                    public void onSuccess(Account2 account2) {
                                        if (listener != null) {
                                            listener.onAccountAuthenticated(account2);
                                        }
                                    }
                                });
                                // The replacement becomes current and is announced right away,
                                // without waiting for sign-in, whether or not the removed account
                                // was the current one.
                                AccountManager.setCurrentAccount(account2);
                                listener.onAccountSwitched(account2);
                            }
                        }
                        // Runs even without a listener, so the row still disappears; with no
                        // listener, no replacement is signed in or made current.
                        adapter.notifyDataSetChanged();
                        dismiss();
                    }
                }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(false).show();
    }

    public void reload() {
        refresh();
    }

    public void setListener(AccountDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from this dialog to its host: onAccountsEmpty fires after the last account is
     * removed, and onAccountAuthenticated fires only after a successful sign-in.
     */
    public interface AccountDialogListener {
        void onAccountsEmpty();

        void onAddAccountClicked();

        void onAccountSwitched(Account2 account);

        void onAccountAuthenticated(Account2 account2);

        void onDismiss();
    }
}

/*
 * Shows a three-item menu: open connects and goes to the home screen, close queues a request and
 * disconnects, and exit asks for confirmation and then exits the app. Before closing or exiting,
 * canClose checks whether auto-accept is active. If it is, the filters with auto-accept groups
 * disabled are sent to the server and HandlerAutoAccept polls: it shows a progress dialog and
 * checks every 250 ms until auto-accept is off, then calls CloseApp again without the check. A
 * pending close type is kept in the static closeTypeTry when the activity is destroyed, and
 * onResume restarts it with no delay.
 */
package dlux.com.evos.view.impl;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.ui.activities.EFToggleActivity;
import dlux.com.evos.ui.activities.MessageActivity;
import dlux.com.evos.ui.fragments.dialogues.AbstractStyledDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.YesNoDialogFragment;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.io.Serializable;

/**
 * Class with menu: "open", "close", "exit"
 */
public class OpenCloseMenuActivity extends AbstractEnableableItemsMenuActivity
    implements IDialogFragmentContainer {
    /**
     * Passed as the dialog ID so onDialogResult can recognise the exit confirmation.
     */
    public enum DialogIDs {CLOSE}
    public static enum CloseType {NONE, CLOSE, CLOSE_EXIT}
    public static final String LOG_TAG = OpenCloseMenuActivity.class.getSimpleName();
    /**
     * Static so a pending close outlives the activity instance; NONE means nothing is pending.
     */
    public static CloseType closeTypeTry = CloseType.NONE;
    public HandlerAutoAccept hAutoAccept;

    @Override
    public int getTitleStringID() {
        return R.string.title_exit;
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return getArrayAdapter(R.array.open_close);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {

        return (a, v, position, id) -> {
            // Positions follow the item order of the open_close array.
            switch (position) {
                case 0: // open
                    NetService.getConnectionManager().connect();
                    startActivity(new Intent(this, MainHomeActivity.class));
                    return;
                case 1: // close
                    CloseApp(CloseType.CLOSE, true);
                    return;
                case 2: // exit
                    Bundle bundle = new Bundle();
                    bundle.putInt(YesNoDialogFragment.KEY_MESSAGE_ID, R.string.are_you_shure_you_want_to_quit);
                    bundle.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.CLOSE);
                    YesNoDialogFragment dialog = new YesNoDialogFragment();
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), LOG_TAG);
                    return;
            }
        };

    }

    /**
     * With onlyCanClose true, canClose may defer the close to the handler and return. The handler
     * calls back with false once auto-accept is off. Stopping the handler and resetting
     * closeTypeTry first stops any pending retry from firing again.
     */
    private void CloseApp(CloseType closeType, boolean onlyCanClose) {
        boolean canClose = true;
        if (onlyCanClose) {
            canClose = canClose(closeType);
        }
        if (!canClose) return;
        if (hAutoAccept != null) hAutoAccept.Stop();
        closeTypeTry = CloseType.NONE;
        if (closeType == CloseType.CLOSE) {
            TEmptyModel model = new TEmptyModel(30);
            SocketWriter.addRequest(model);
            NetService.getConnectionManager().disconnect();
            startActivity(new Intent(this, MainHomeActivity.class));
        }
        else if (closeType == CloseType.CLOSE_EXIT) {
            if (MessageActivity.debugWaitShow) MemoryCommunicator.set("DetectedMessageLost2", true);
            MTCAApplication.exitApp(this, getServiceConnection().getServiceIntent());
        }
    }

    /**
     * Returns false after scheduling the first handler check 1000 ms later. actOC is reassigned
     * because Stop nulls it while the handler object may be reused.
     */
    private Boolean canClose(CloseType closeType){

        if (isAutoAcceptFilterEnabled()) {
            EFToggleActivity.sendFilterToServer(FilterUtils.disableAllAutoAcceptGroups(NetService.getFilterManager().getFilters()));
            if (hAutoAccept == null) hAutoAccept = new HandlerAutoAccept(this);
            hAutoAccept.actOC = this;
            hAutoAccept.Push(closeType, 1000L);
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Auto-accept counts as enabled when the filters or the autotake state say so. It does not
     * count when the ping-pong manager is missing or reports a server timeout, and in that case
     * closing goes ahead at once.
     */
    private Boolean isAutoAcceptFilterEnabled()
    {
        boolean enabled1 = FilterUtils.isAutoAcceptEnabled(NetService.getFilterManager().getFilters()) ||
            NetService.getDataSubjects().getAutoAcceptState().isAutotakeActive();
        boolean enabled2 = NetService.getPingPongManager() == null || NetService.getPingPongManager().isDisconnectByServerTimeOut();
        return enabled1 && !enabled2;

    }

    public static class HandlerAutoAccept extends Handler {
        public final int WM_AutoAcceptCloseShowProgress = 55, WM_AutoAcceptCheckState = 56;
        public OpenCloseMenuActivity actOC = null;
        public ProgressDialog pdAutoAccept = null;
        public CloseType closeType;

        /**
         * Stores the close type that the handler will carry out and schedules the first
         * show-progress message.
         */
        private void Push(CloseType closeType, Long delay){
            //Во сколько чекать изменения - сейчас - delay = 0  или через 1000
            this.closeType = closeType;
            this.sendEmptyMessageDelayed(WM_AutoAcceptCloseShowProgress, delay);
        }

        private void Stop(){
            // отключить все сообщения + если виден актити прогрессбар - закончить его показ + и обнулить все
            this.removeMessages(WM_AutoAcceptCloseShowProgress);
            this.removeMessages(WM_AutoAcceptCheckState);
            this.actOC = null;
            if (this.pdAutoAccept != null) {this.pdAutoAccept.dismiss(); this.pdAutoAccept.hide();}
            this.pdAutoAccept = null;
            this.closeType = CloseType.NONE;
        }

        public HandlerAutoAccept(OpenCloseMenuActivity actOC){
            this.actOC = actOC;

        }

        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after Stop, or with nothing pending, are ignored.
            if ((this.actOC == null) || (this.closeType == CloseType.NONE))
                return;

            // The progress dialog is created lazily on the first message. Pressing back in it
            // calls Stop, which cancels the pending close.
            if (this.pdAutoAccept == null) {
                this.pdAutoAccept = new ProgressDialog(this.actOC);
                this.pdAutoAccept.setTitle(R.string.auto_accept_disable_title);
                this.pdAutoAccept.setMessage(actOC.getString(R.string.auto_accept_disable_text));
                this.pdAutoAccept.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.pdAutoAccept.setCanceledOnTouchOutside(false);
                this.pdAutoAccept.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent event) -> {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (!event.isCanceled())) {
                        Stop();
                    }
                    return false;
                });
            }

            // Three cases. If the dialog is hidden and auto-accept is still on, show the dialog
            // and start polling. If auto-accept is already off, close directly. Otherwise the
            // dialog is already showing, so keep polling.
            if (msg.what == this.WM_AutoAcceptCloseShowProgress) {

                if ((!this.pdAutoAccept.isShowing()) && (this.actOC.isAutoAcceptFilterEnabled())) {
                    this.pdAutoAccept.show();
                    this.sendEmptyMessageDelayed(this.WM_AutoAcceptCheckState, 250L);
                } else if (this.actOC.isAutoAcceptFilterEnabled() == false) {
                    this.actOC.CloseApp(this.closeType, false);

                }
                else
                {
                    this.sendEmptyMessageDelayed(this.WM_AutoAcceptCheckState, 250L);
                }
            } else if (msg.what == this.WM_AutoAcceptCheckState) {
                // While the dialog is showing and auto-accept is on, re-check every 250 ms. Once
                // auto-accept is off, hide the dialog and perform the close. If the dialog is no
                // longer showing, polling simply ends.
                if ((this.pdAutoAccept.isShowing()) && (this.actOC.isAutoAcceptFilterEnabled())) {
                    this.sendEmptyMessageDelayed(this.WM_AutoAcceptCheckState, 250L);
                } else if ((this.pdAutoAccept.isShowing()) && (this.actOC.isAutoAcceptFilterEnabled() == false)) {

                    this.pdAutoAccept.hide();
                    //Этим вызовом выходим из программы, cимулируем их тыкание (на закрытие или выход после ожидания пока автоаксепт выключится)
                    this.actOC.CloseApp(this.closeType, false);
                    }
            }
        }
    }

    @Override
    public void onDestroy() {

        if (hAutoAccept != null) {
            // Reads the pending type before Stop resets it to NONE, so a later instance's onResume
            // can pick it up.
            closeTypeTry = hAutoAccept.closeType;
            hAutoAccept.Stop();
            hAutoAccept = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDialogResult(Serializable dialogID, Serializable result) {
        // Any result other than NO counts as confirmation.
        if (result == YesNoDialogFragment.YesNoEnum.NO) {
            return;
        }
        if (dialogID == DialogIDs.CLOSE) CloseApp(CloseType.CLOSE_EXIT, true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only resumes a close that onDestroy saved. An existing handler means polling is already
        // running in this instance.
        if ((closeTypeTry != CloseType.NONE) && (hAutoAccept == null)){
            hAutoAccept = new HandlerAutoAccept(this);
            hAutoAccept.Push(closeTypeTry, 0L);
        }
    }
}

// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): base of the player screens. It finds
// the loading views by their SDK names, follows the network (status 1 none, 2 mobile, 4 Wi-Fi) once
// registerAppReceiver() runs, and shows the SDK's dialogs.
package com.gensee.fastsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public abstract class NetStatusActivity extends Activity {
    protected static final String TAG = "NetStatusActivity";
    protected View linLoadView, linloadPb, linLoadNetDisconnected;
    protected int netStatus = -1;
    private AlertDialog customDialog;
    private BroadcastReceiver netReceiver;

    protected abstract void exit();

    protected abstract void join();

    protected void onSwitchMobile(int status) {
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        linLoadView = findByName("linLoadView");
        linloadPb = findByName("linloadPb");
        linLoadNetDisconnected = findByName("linLoadNetDisconnected");
    }

    private View findByName(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    protected void joinCheckNetwork() {
        int status = currentNetStatus();
        if (status == 1) showDialogByNet(getNetTip(status), (d, w) -> exit());
        else join();
    }

    @SuppressWarnings("deprecation")
    private int currentNetStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 1;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 4 : 2;
    }

    @SuppressWarnings("deprecation")
    protected void registerAppReceiver() {
        if (netReceiver != null) return;
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSwitchMobile(currentNetStatus());
            }
        };
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected String getNetTip(int status) {
        return status == 1 ? "网络已断开，请检查网络设置" : "当前为移动网络，继续观看将消耗流量";
    }

    protected void showDialogByNet(String msg, DialogInterface.OnClickListener listener) {
        cancelCustomDialog();
        customDialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).show();
    }

    protected void cancelCustomDialog() {
        if (customDialog != null && customDialog.isShowing()) customDialog.dismiss();
        customDialog = null;
    }

    protected void showErrMsg(String title, String msg, String button, DialogInterface.OnClickListener listener) {
        cancelCustomDialog();
        customDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(button, listener).show();
    }

    @Override
    protected void onDestroy() {
        cancelCustomDialog();
        if (netReceiver != null) unregisterReceiver(netReceiver);
        super.onDestroy();
    }
}

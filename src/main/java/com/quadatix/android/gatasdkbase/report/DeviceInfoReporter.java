/*
 * Sends one device-info event after the device identifiers are gathered. requestOaidSupport starts
 * the chain: on API 26 and above it fetches the OAID first, and onOaidReceived stores it before
 * moving on; below 26 it goes straight to requestAdid. requestAdid queues an AdidTask with this
 * reporter as its listener, and onAdidReceived stores the ADID, sends the device event, then runs
 * FollowUpReporter.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;
import android.os.Build;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATAEventUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATASystemSharePreference;
import com.quadatix.android.gatasdkbase.util.TaskExecutor;
import com.quadatix.android.gatasdkbase.util.system.AdvertisingIdHelper;
import com.quadatix.android.gatasdkbase.util.system.EmulatorChecker;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.OaidHelper;
import com.quadatix.android.gatasdkbase.util.system.RootChecker;
import com.quadatix.android.gatasdkbase.util.system.device.DeviceInfoCollector;

public class DeviceInfoReporter extends BaseEventReporter implements OaidHelper.OaidListener, AdvertisingIdHelper.AdidListener {
    Context context;

    public DeviceInfoReporter(Context context) {
        this.context = context;
    }

    private void requestAdid() {
        try {
            // Any exception from queuing the task is only logged, and the report chain goes no
            // further from here.
            TaskExecutor.getInstance().execute(new AdidTask(this));
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    public void reportDeviceInfo() {
        //初始化数据
        GATAEventBean event = createEvent(context, TYPE_DEVICE);

        //判断是否首次打开
        String hasOpen = GATASystemSharePreference.getFirstOpen(context);
        // An empty stored flag means the app has not been opened before; YES is then saved so
        // every later run reports NO.
        boolean isFirstOpen = GATAEventUtil.isEmpty(hasOpen);
        if (isFirstOpen) {
            event.setFirstOpen(GATAConstant.GATAFirstOpen.YES.getFlag());
            GATASystemSharePreference.setFirstOpen(context, GATAConstant.GATAFirstOpen.YES.getFlag());
        } else {
            event.setFirstOpen(GATAConstant.GATAFirstOpen.NO.getFlag());
        }

        //获得设备信息
        event.setLanguage(GATADevice.getSystemLanguage(context));
        event.setImei(GATADevice.getImeis(context));
        event.setAndroidId(GATADevice.getAndroidID(context));

        //收集设备数据
        DeviceInfoCollector.getInstance(context).collect(event);

        event.setIsRoot(RootChecker.isRooted() ? "1" : "0"); //是否root设备
        event.setIsEmulator(EmulatorChecker.isEmulator(context) ? "1" : "0"); //是否是模拟器
        // The user agent field holds only the current time in milliseconds as a string, e.g.
        // "1700000000000".
        event.setUserAgent(String.valueOf(System.currentTimeMillis())); //构造一份userAgent

        sendEvent(context, event, TYPE_DEVICE);
    }

    @Override
    public void onAdidReceived(String adid) {
        GATADevice.setADID(context, adid);
        // The ADID is stored before the device event is built and sent, and the follow-up report
        // runs only after that send.
        reportDeviceInfo();
        new FollowUpReporter().report(context);
    }

    public void requestOaidSupport() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new OaidHelper().fetchOaid(context, this);
        } else {
            requestAdid();
        }
    }

    @Override
    public void onOaidReceived(String oaid) {
        GATADevice.setOAID(context, oaid);
        requestAdid();
    }
}

package hhm.android.machine;

import static harness.Backend.answer;
import static harness.Device.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.shadows.ShadowDialog;

import devices.BleDevice;

import harness.Backend;
import harness.Device;
import hhm.android.account.CreateLibraryOneActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.AddDeviceResponse;
import siau.android.http.model.AddMachineRequest;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.DeviceModel;

/** The phone the machine tests use: a signed-in creator of a family with one baby, Bluetooth on. */
final class Phone {
    private Phone() {
    }

    static void signInWithBaby(Backend backend, String phone) {
        backend.logIn(phone);
        Device.opened(CreateLibraryOneActivity.class);
        answer(new HttpHelper().createFamily(new CreateFamilyRequest(1, "", "小七", 1_600_000_000_000L, 2, "80", "10", "", "CM", "KG")));
        SBApplication.userData = answer(new HttpHelper().getDefaultFamily());
        SBApplication.userData.getChildren().get(0).setSelect(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * The device bound to the family (as the bind screens do it) and connected by the app's
     * automatic connection of bound devices; answers the device's record.
     */
    static DeviceModel bind(BleDevice device, int childId) {
        AddDeviceResponse bound = answer(new HttpHelper().addDevice(new AddMachineRequest(device.deviceType, device.address,
                1, 0, device.address, device.deviceType == 3 ? 2 : 1, childId)));
        SBApplication.userData.setDeviceList(bound.getDeviceList());
        device.advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        waitFor(() -> device.connected() && !SBApplication.blueToothUtils.getConnectDevice().isEmpty());
        return bound.getDeviceList().get(bound.getDeviceList().size() - 1);
    }

    /** The list's first row showing text, once the list has that many rows. */
    static View row(RecyclerView list, String text, int rows) {
        return waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            if (list.getChildCount() != rows) return null;
            for (int i = 0; i < rows; i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
            return null;
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The latest dialog, once it shows. */
    static Dialog dialog() {
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
    }

}

// A replacement for the app's HTTP backend, for this machine: the Bluetooth devices (the device types
// and product models on offer, whether a device is bound already, binding one to the user's family,
// renaming and unbinding it).
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import siau.android.http.model.AddDeviceResponse;
import siau.android.http.model.AddMachineRequest;
import siau.android.http.model.BluetoothCodeModel;
import siau.android.http.model.DeviceIdModel;
import siau.android.http.model.DeviceModel;
import siau.android.http.model.GetListType2Model;
import siau.android.http.model.GetListType2Request;
import siau.android.http.model.GetListType2Response;
import siau.android.http.model.GetListTypeModel;
import siau.android.http.model.GetListTypeResponse;
import siau.android.http.model.IsExistModel;
import siau.android.http.model.PageNumAndPageSizeRequest;
import siau.android.http.model.UpdateDeviceInfoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.ReplacementServer.fail;

final class DeviceEndpoints {
    /** The device types on offer: 1 weight scale, 2 height ruler, 3 toothbrush (no pictures: typeImg ""). */
    static final List<GetListTypeModel> TYPES = List.of(new GetListTypeModel(1, "体重秤", ""),
            new GetListTypeModel(2, "身高仪", ""), new GetListTypeModel(3, "儿童牙刷", ""));
    /** One product model of each type; productId is the type. */
    static final List<GetListType2Model> PRODUCTS = List.of(new GetListType2Model(1, 1, "小七泡泡体重秤", "SB-W1", ""),
            new GetListType2Model(2, 2, "小七泡泡身高仪", "SB-H1", ""), new GetListType2Model(3, 3, "小七泡泡牙刷", "SB-T1", ""));

    private final Store s;

    DeviceEndpoints(Store store) {
        s = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("getListType", this::getListType);
        routes.put("getListType2", this::getListType2);
        routes.put("checkCanBindBluetooth", this::checkCanBindBluetooth);
        routes.put("addDevice", this::addDevice);
        routes.put("unbindDevice", this::unbindDevice);
        routes.put("updateDeviceInfo", this::updateDeviceInfo);
    }

    private Object getListType(Call c) throws Exception {
        c.user();
        PageNumAndPageSizeRequest q = c.arg(PageNumAndPageSizeRequest.class);
        List<GetListTypeModel> page = page(TYPES, q.getPageNo(), q.getPageSize());
        return new GetListTypeResponse(pages(TYPES.size(), q.getPageSize()), TYPES.size(), new ArrayList<>(page));
    }

    private Object getListType2(Call c) throws Exception {
        c.user();
        GetListType2Request q = c.arg(GetListType2Request.class);
        List<GetListType2Model> all = PRODUCTS.stream().filter(p -> p.getDeviceType() == q.getDeviceType()).toList();
        return new GetListType2Response(pages(all.size(), q.getPageSize()), all.size(),
                new ArrayList<>(page(all, q.getPageNo(), q.getPageSize())));
    }

    /** isExist 1 when any family has a device of that bluetoothCode bound. */
    private Object checkCanBindBluetooth(Call c) throws Exception {
        c.user();
        return new IsExistModel(bound(c.arg(BluetoothCodeModel.class).getBluetoothCode()) ? 1 : 0);
    }

    /**
     * Binds a device to the user's current family, named after its product; a toothbrush
     * (relationType 2) belongs to one of the family's children. Answers the family's devices, and
     * footGuide 1 (show the shoe-size guide) with the first weight scale the user binds.
     */
    private Object addDevice(Call c) throws Exception {
        AddMachineRequest q = c.arg(AddMachineRequest.class);
        Store.Family f = family(c);
        GetListType2Model product = PRODUCTS.stream().filter(p -> p.getDeviceType() == q.getDeviceType()).findFirst()
                .orElseThrow(() -> fail("设备类型错误"));
        if (q.getBluetoothCode() == null || q.getBluetoothCode().isEmpty()) throw fail("设备编码错误");
        if (bound(q.getBluetoothCode())) throw fail("该设备已被绑定");
        String childName = "";
        if (q.getRelationType() == 2) {
            childName = f.children.stream().filter(k -> k.getChildId() == q.getChildId()).findFirst()
                    .orElseThrow(() -> fail("宝宝不存在")).getNickName();
        }
        s.bindDevice(f.id, new DeviceModel(s.nextId(), q.getDeviceType(), q.getDeviceMac(), product.getProductImg(),
                product.getProductModel(), product.getProductName(), q.getBluetoothCode(), q.getVoiceTrigger(),
                q.getShoeSizeTrigger(), q.getRelationType(), q.getChildId(), childName, product.getProductName()));
        Store.Account a = c.user();
        int footGuide = q.getDeviceType() == 1 && !a.boundScale ? 1 : 0;
        a.boundScale |= q.getDeviceType() == 1;
        return new AddDeviceResponse(footGuide, new ArrayList<>(f.devices));
    }

    private Object unbindDevice(Call c) throws Exception {
        int id = c.arg(DeviceIdModel.class).getDeviceId();
        if (!family(c).devices.remove(device(c, id))) throw fail("设备不存在");
        return null;
    }

    private Object updateDeviceInfo(Call c) throws Exception {
        UpdateDeviceInfoRequest q = c.arg(UpdateDeviceInfoRequest.class);
        String name = q.getDeviceName() == null ? "" : q.getDeviceName().trim();
        if (name.isEmpty()) throw fail("请输入设备名称");
        device(c, q.getDeviceId()).setDeviceName(name);
        return null;
    }

    private boolean bound(String code) {
        return s.families.values().stream().anyMatch(f -> f.devices.stream().anyMatch(d -> d.getBluetoothCode().equals(code)));
    }

    /** The user's current family. */
    private Store.Family family(Call c) throws Exception {
        Store.Family f = s.families.get(c.user().defaultFamilyId);
        if (f == null) throw fail("请先创建或加入家庭");
        return f;
    }

    /** A device of the user's current family. */
    private DeviceModel device(Call c, int deviceId) throws Exception {
        return family(c).devices.stream().filter(d -> d.getDeviceId() == deviceId).findFirst()
                .orElseThrow(() -> fail("设备不存在"));
    }

    private static int pages(int total, int pageSize) {
        return pageSize <= 0 ? 1 : Math.max(1, (total + pageSize - 1) / pageSize);
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageSize <= 0) return all;
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize));
    }
}

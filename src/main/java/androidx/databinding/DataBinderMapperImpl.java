package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates, as the Android build generates it: it holds the mapper of
 * every package that has binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new hhm.android.account.DataBinderMapperImpl());
        addMapper(new hhm.android.main.DataBinderMapperImpl());
        addMapper(new hhm.android.my.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, written as the data binding compiler would generate it:
 * it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cm.esplanet.walk.DataBinderMapperImpl());
    }
}

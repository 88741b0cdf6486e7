package androidx.databinding;

/** The app's data-binding mapper, which DataBindingUtil looks up by this name: the app module's mapper and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only code in androidx.databinding can create it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.daltato.family.DataBinderMapperImpl());
    }
}

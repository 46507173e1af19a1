package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; the data-binding compiler, which would write it,
 * does not run in this build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.app.videodownloader.instagram.DataBinderMapperImpl());
    }
}

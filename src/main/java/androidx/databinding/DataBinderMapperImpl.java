/*
 * Puts the flowsdk package's binding mapper into the merged mapper that DataBindingUtil uses to
 * turn layouts into bindings.
 */
package androidx.databinding;

/**
 * What the data-binding compiler would generate: DataBindingUtil instantiates this class by name
 * and reaches the app's layouts through the mapper added here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new io.eldadex.flowsdk.DataBinderMapperImpl());
  }
}

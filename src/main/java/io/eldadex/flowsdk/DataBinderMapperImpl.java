/*
 * Maps data-binding layout ids and view tags to binding classes for this module, and lists the
 * mappers of dependency libraries that the data-binding framework also consults. A layout id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local constant, and group_row_layout is
 * the only layout it knows. A view of that layout must carry the tag "layout/group_row_layout_0"
 * for a GroupRowLayoutBindingImpl to be built. The inner lookups turn tags back into layout ids
 * and BR variable ids into their names.
 */
package io.eldadex.flowsdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.eldadex.flowsdk.databinding.GroupRowLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay above 0: SparseIntArray.get returns 0 for an unregistered id, and both getDataBinder
   * methods read 0 as a layout that is not handled here.
   */
  private static final int LAYOUT_GROUPROWLAYOUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_row_layout, LAYOUT_GROUPROWLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GROUPROWLAYOUT: {
          // Only this exact tag string is accepted. A known layout with any other non-null tag
          // throws rather than returning null.
          if ("layout/group_row_layout_0".equals(tag)) {
            return new GroupRowLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_row_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Even for a known layout, this method ends at the null return after the tag check, because no
    // layout here builds a binding from several root views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag missing from the lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An unregistered id gives null, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // These keys must stay in step with the constants in BR, for example 1 maps to
      // "groupviewmodel".
      sKeys.put(0, "_all");
      sKeys.put(1, "groupviewmodel");
      sKeys.put(2, "interfaceClickListener");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/group_row_layout_0", R.layout.group_row_layout);
    }

    private InnerLayoutIdLookup() {}
  }
}

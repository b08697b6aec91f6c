// Stand-in for bigkoo Android-PickerView's com.bigkoo.pickerview.model.IPickerViewData (not served
// here): an option that gives the text the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}

/*
 * Picker item with an id, a name, a description and an extra text; the picker shows the name, and
 * only the description is read back through a getter.
 */
package sg.dravanix.desheng.app.utils.pickview;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器条目：停车场或车位（description 存车位 id）
 */
public class ProvinceBean implements IPickerViewData {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getDescription() {
        return description;
    }

    // 选择器显示的文字
    @Override
    public String getPickerViewText() {
        return name;
    }
}

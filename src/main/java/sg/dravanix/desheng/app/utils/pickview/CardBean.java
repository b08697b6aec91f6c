/*
 * Picker item holding an id and a card number; the picker shows the card number as its text.
 */
package sg.dravanix.desheng.app.utils.pickview;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 自定义选择器的条目
 */
public class CardBean implements IPickerViewData {
    int id;
    String cardNo;

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    // 选择器显示的文字
    @Override
    public String getPickerViewText() {
        return cardNo;
    }
}

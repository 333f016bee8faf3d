/*
 * Plain holder for one home-page row. It keeps the row's ItemType and the list of Data399Item
 * entries shown in it, and its getters and setters do no checks.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.model;

import java.util.List;

import net.zenvotro.winbase.datasrc.entity.Data399Item;

public class HomeItem {
    private ItemType itemType;
    private List<Data399Item> mTalentShowList;

    public List<Data399Item> getTalentShowList() {
        return mTalentShowList;
    }

    public void setTalentShowList(List<Data399Item> talentShowList) {
        mTalentShowList = talentShowList;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }
}

/*
 * Immutable value for one option of a pick list: its list id, option text, sort position, selected
 * and default flags, and color code. All fields are final and there are no setters, so an instance
 * cannot change after creation.
 */
package com.adventnet.iam;

public final class PickListOption {

    private final String pickListId;

    private final String option;

    private final int sortOrderId;

    private final boolean selected;

    private final boolean isDefault;

    private final String colorCode;

    /**
     * Package-private, so only code in com.adventnet.iam can create options. The defaultValue
     * argument is stored as isDefault.
     */
    PickListOption(String pickListId, String option, int sortOrderId, boolean selected, boolean defaultValue, String colorCode) {
        this.pickListId = pickListId;
        this.option = option;
        this.sortOrderId = sortOrderId;
        this.selected = selected;
        this.isDefault = defaultValue;
        this.colorCode = colorCode;
    }

    public String getPickListId() {
        return pickListId;
    }

    public String getOption() {
        return option;
    }

    public int getSortOrderId() {
        return sortOrderId;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getColorCode() {
        return colorCode;
    }

}

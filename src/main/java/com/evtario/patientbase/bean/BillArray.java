/*
 * Holds one bill charge as six text fields that a caller fills and reads one by one, with nothing
 * computed or checked here.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

/**
 * One charge of a hospital stay's bill (an element of PatientBillListModel's billArray).
 */
public class BillArray implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts stored or sent charges while this value stays the
     * same, even if the class's members change.
     */
    private static final long serialVersionUID = 1L;
    private String itemCode; // 费用项目id
    private String itemName; // 项目名称
    private String itemPrice; // 单价
    private String itemNum; // 数量
    private String itemNorms; // 规格
    /**
     * Kept as the text it was given, beside price and quantity; this class never derives it from
     * them.
     */
    private String itemCost; // 金额

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemNorms() {
        return itemNorms;
    }

    public void setItemNorms(String itemNorms) {
        this.itemNorms = itemNorms;
    }

    public String getItemCost() {
        return itemCost;
    }

    public void setItemCost(String itemCost) {
        this.itemCost = itemCost;
    }
}

/*
 * Holds one page of a patient's bill list as a Serializable bean: the patient's name and
 * in-hospital flag, paid amounts, visit id, dates, prompt text and the list of fee items. Every
 * field is set and read through its own accessor pair, and nothing is computed or checked, so
 * values stay exactly as the caller stored them.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 患者账单列表数据集合
 * 
 */
public class PatientBillListModel implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization keep reading stored or transmitted forms
	 * across builds, as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = -4759698841128022430L;
	private String name; // 姓名
	private boolean isInHospital; // 患者是否在院
	/**
	 * Amounts are kept as strings, so this class does no numeric parsing, rounding or currency
	 * formatting.
	 */
	private String balanceAmount; // 已收费用
	private String balanceCountAmount; // 已收费用统计
	private String inPatientNo; // 本次就诊id
	/**
	 * The page cursor defaults to 0 until setPageIndex is called.
	 */
	private int pageIndex; // 分页游标
	private String billDate; // 最新收费日期
	private String inDate; // 住院日期
	private boolean isPrompt; // 有无提示信息
	private ArrayList<String> promptArray; // 提示信息分行数组
	private String promptMsg; // 提示信息
	private String footerMsg; // 提示信息
	/**
	 * The list is not created here, so it stays null until setBillArray is called.
	 */
	private ArrayList<BillArray> billArray; // 费用项目json 数组

	public String getName() {
		return name;
	}

	public boolean isInHospital() {
		return isInHospital;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public String getBalanceCountAmount() {
		return balanceCountAmount;
	}

	public String getInPatientNo() {
		return inPatientNo;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public String getBillDate() {
		return billDate;
	}

	public String getInDate() {
		return inDate;
	}

	public boolean isPrompt() {
		return isPrompt;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this model.
	 */
	public ArrayList<String> getPromptArray() {
		return promptArray;
	}

	public String getPromptMsg() {
		return promptMsg;
	}

	public ArrayList<BillArray> getBillArray() {
		return billArray;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The setter is named setIsInHospital while the getter is isInHospital, so the two names do
	 * not share the same stem.
	 */
	public void setIsInHospital(boolean isInHospital) {
		this.isInHospital = isInHospital;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public void setBalanceCountAmount(String balanceCountAmount) {
		this.balanceCountAmount = balanceCountAmount;
	}

	public void setInPatientNo(String inPatientNo) {
		this.inPatientNo = inPatientNo;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	public void setIsPrompt(boolean isPrompt) {
		this.isPrompt = isPrompt;
	}

	public void setPromptArray(ArrayList<String> promptArray) {
		this.promptArray = promptArray;
	}

	public void setPromptMsg(String promptMsg) {
		this.promptMsg = promptMsg;
	}

	public void setBillArray(ArrayList<BillArray> billArray) {
		this.billArray = billArray;
	}

	public String getFooterMsg() {
		return footerMsg;
	}

	public void setFooterMsg(String footerMsg) {
		this.footerMsg = footerMsg;
	}

}

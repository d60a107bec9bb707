/*
 * Holds one dish line of an order view as a mutable bean: name, id, category, quantity,
 * description, visibility flags, several price strings, and lists of add-ons and taxes. It has no
 * annotations or logic, so values only pass in and out through the plain getters and setters,
 * unchanged and unchecked.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class View_Order_Dish_Detail
{
	private String dCatId;
	/**
	 * All prices are held as strings, so any arithmetic needs parsing by the caller, and a null or
	 * non-numeric value is not caught here.
	 */
	private String dPrice;
	private String dDesc;
	private String dNewPrice;
	/**
	 * Both flags stay false until their setters are called.
	 */
	private boolean dHidden;
	private boolean dAvailable;
	private String dCatName;

	/**
	 * Starts null, and getDAddOns hands back this same list rather than a copy, so changes made to
	 * it show in this object.
	 */
	private ArrayList<View_Order_AddOns> dAddOns;

	private ArrayList<DishTaxes> dTaxes;
	/**
	 * ddPrice and ddNewPrice are separate from dPrice and dNewPrice, and setting one pair leaves
	 * the other as it was.
	 */
	private String ddPrice;
	private String ddNewPrice;
	private String dName;
	/**
	 * Stays 0 when never set.
	 */
	private int dQty;
	private String dId;

	public boolean isdHidden() {
		return dHidden;
	}

	public void setdHidden(boolean dHidden) {
		this.dHidden = dHidden;
	}

	public boolean isdAvailable() {
		return dAvailable;
	}

	public void setdAvailable(boolean dAvailable) {
		this.dAvailable = dAvailable;
	}

	public ArrayList<View_Order_AddOns> getDAddOns() {
		return dAddOns;
	}

	public void setDAddOns(ArrayList<View_Order_AddOns> dAddOns) {
		this.dAddOns = dAddOns;
	}

	public String getDdPrice() {
		return ddPrice;
	}

	public void setDdPrice(String ddPrice) {
		this.ddPrice = ddPrice;
	}

	public String getDCatName() {
		return dCatName;
	}

	public void setDCatName(String dCatName) {
		this.dCatName = dCatName;
	}

	public String getDDesc() {
		return dDesc;
	}

	public void setDDesc(String dDesc) {
		this.dDesc = dDesc;
	}

	public ArrayList<DishTaxes> getDTaxes() {
		return dTaxes;
	}

	public void setDTaxes(ArrayList<DishTaxes> dTaxes) {
		this.dTaxes = dTaxes;
	}

	public String getDdNewPrice() {
		return ddNewPrice;
	}

	public void setDdNewPrice(String ddNewPrice) {
		this.ddNewPrice = ddNewPrice;
	}

	public String getDName() {
		return dName;
	}

	public void setDName(String dName) {
		this.dName = dName;
	}


	public int getDQty() {
		return dQty;
	}

	public void setDQty(int dQty) {
		this.dQty = dQty;
	}

	public String getDPrice() {
		return dPrice;
	}

	public void setDPrice(String dPrice) {
		this.dPrice = dPrice;
	}

	public String getDCatId() {
		return dCatId;
	}

	public void setDCatId(String dCatId) {
		this.dCatId = dCatId;
	}

	public String getDId() {
		return dId;
	}

	public void setDId(String dId) {
		this.dId = dId;
	}

	public String getDNewPrice() {
		return dNewPrice;
	}

	public void setDNewPrice(String dNewPrice) {
		this.dNewPrice = dNewPrice;
	}
}

package com.galdatia;

import java.io.Serializable;

/**
 * Serializable record for one scanned product. Every field is a String, so dates, weights and
 * shelf life are kept as text exactly as received, and none is parsed or checked here.
 */
public class ScannerDto implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize, so bump it
	 * only when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 2L;
	/** 政府标识 */	
	private String identifier;
	/** 状态  */	
	private String state;
	/** 货物名称  */	
	private String goodsname;
	/** 净含量  */	
	private String netweight;
	/** 工艺  */	
	private String technology;
	/** 生产日期 */	
	private String productiondate;
	/** 保质期  */	
	private String shelflife;
	/** 供货批次 */	
	private String batch;
	/** 产品执行标准代号 */	
	private String productstandardcode;
	/** 生产者\进口商信息 */	
	private String pnameandcontact;
	/** 产地 */	
	private String provenance;
	/** 产品类别 */	
	private String productcate;
	/** 使用人群 */	
	private String suitableage;
	/** 食用方法 */	
	private String instructions;
	/** 产品配料 */	
	private String ingredients;
	/** 保存条件  */	
	private String storagecondition;
	/** 其他不标识内容 */	
	private String otherinstructions;
	
	/**
	 * Kept as text under this name. Its getter and setter are spelled the same way, so renaming it
	 * breaks any code that maps fields by name.
	 */
	private String zyylhgzm;
	/** 成品检测报告*/	
	private String cpjcbg;
	/** 进口商信息 */	
	private String companyname;
	
	/**
	 * Address text paired with companyname and web to describe the importer.
	 */
	private String address;
	/** 网址 */	
	private String web;
	/** 认证证书 */	
	private String certificatenumber;
	/** 生产许可证号 */	
	private String productionlicensenumber;
	
	/**
	 * Free text carried alongside the label fields. Nothing in this class reads or formats it.
	 */
	private String codeads;
	/** 信息预留1 */
	private String selfinfo1;
	/** 信息预留2 */
	private String selfinfo2;
	/** 信息预留3 */
	private String selfinfo3;

	/**
	 * Opaque value stored and returned unchanged.
	 */
	private String mnc;
	
	/**
	 * Warning text shown with the product, stored as given.
	 */
	private String warning;
	
	private String oqc;//出厂检测

	
	/**
	 * Ten generic overflow columns, excolumn01 to excolumn10. Their two-digit suffixes keep the
	 * getter and setter names aligned, so any new column should continue the same numbering.
	 */
	private String excolumn01;
	private String excolumn02;
	private String excolumn03;
	private String excolumn04;
	private String excolumn05;
	private String excolumn06;
	private String excolumn07;
	private String excolumn08;
	private String excolumn09;
	private String excolumn10;
	
	/**
	 * Creation date kept as a plain string with no format enforced.
	 */
	private String credate;
	
	
	
	/**
	* @return identifier : return
	* the property identifier.
	 */
	
	public String getIdentifier() {
		// May be null when the source record carried no identifier. The list adapter shows this
		// value directly.
		return identifier;
	}
	/**
	* @param identifier
	* : set the property identifier.
	 */

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	/**
	* @return state : return
	* the property state.
	 */
	
	public String getState() {
		return state;
	}
	/**
	* @param state
	* : set the property state.
	 */

	public void setState(String state) {
		this.state = state;
	}
	/**
	* @return goodsname : return
	* the property goodsname.
	 */
	
	public String getGoodsname() {
		// The list adapter shows this value as the row title, so null yields an empty text view.
		return goodsname;
	}
	/**
	* @param goodsname
	* : set the property goodsname.
	 */

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	/**
	* @return netweight : return
	* the property netweight.
	 */
	
	public String getNetweight() {
		return netweight;
	}
	/**
	* @param netweight
	* : set the property netweight.
	 */

	public void setNetweight(String netweight) {
		this.netweight = netweight;
	}
	/**
	* @return technology : return
	* the property technology.
	 */
	
	public String getTechnology() {
		return technology;
	}
	/**
	* @param technology
	* : set the property technology.
	 */

	public void setTechnology(String technology) {
		this.technology = technology;
	}
	/**
	* @return productiondate : return
	* the property productiondate.
	 */
	
	public String getProductiondate() {
		return productiondate;
	}
	/**
	* @param productiondate
	* : set the property productiondate.
	 */

	public void setProductiondate(String productiondate) {
		this.productiondate = productiondate;
	}
	/**
	* @return shelflife : return
	* the property shelflife.
	 */
	
	public String getShelflife() {
		return shelflife;
	}
	/**
	* @param shelflife
	* : set the property shelflife.
	 */

	public void setShelflife(String shelflife) {
		this.shelflife = shelflife;
	}
	/**
	* @return batch : return
	* the property batch.
	 */
	
	public String getBatch() {
		return batch;
	}
	/**
	* @param batch
	* : set the property batch.
	 */

	public void setBatch(String batch) {
		this.batch = batch;
	}
	/**
	* @return productstandardcode : return
	* the property productstandardcode.
	 */
	
	public String getProductstandardcode() {
		return productstandardcode;
	}
	/**
	* @param productstandardcode
	* : set the property productstandardcode.
	 */

	public void setProductstandardcode(String productstandardcode) {
		this.productstandardcode = productstandardcode;
	}
	/**
	* @return provenance : return
	* the property provenance.
	 */
	
	public String getProvenance() {
		return provenance;
	}
	/**
	* @param provenance
	* : set the property provenance.
	 */

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}
	/**
	* @return productcate : return
	* the property productcate.
	 */
	
	public String getProductcate() {
		return productcate;
	}
	/**
	* @param productcate
	* : set the property productcate.
	 */

	public void setProductcate(String productcate) {
		this.productcate = productcate;
	}
	/**
	* @return suitableage : return
	* the property suitableage.
	 */
	
	public String getSuitableage() {
		return suitableage;
	}
	/**
	* @param suitableage
	* : set the property suitableage.
	 */

	public void setSuitableage(String suitableage) {
		this.suitableage = suitableage;
	}
	/**
	* @return instructions : return
	* the property instructions.
	 */
	
	public String getInstructions() {
		return instructions;
	}
	/**
	* @param instructions
	* : set the property instructions.
	 */

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
	
	/**
	 * Unlike the neighbouring accessors this getter has no doc block, but it behaves the same way
	 * and returns the raw string.
	 */
	public String getCredate() {
		return credate;
	}
	/**
	* @param credate
	* : set the property credate.
	 */

	public void setCredate(String credate) {
		this.credate = credate;
	}
	
	
	/**
	* @return warning : return
	* the property warning.
	 */
	
	public String getWarning() {
		return warning;
	}
	/**
	* @param warning
	* : set the property warning.
	 */

	public void setWarning(String warning) {
		this.warning = warning;
	}
	/**
	* @return ingredients : return
	* the property ingredients.
	 */
	
	public String getIngredients() {
		return ingredients;
	}
	/**
	* @param ingredients
	* : set the property ingredients.
	 */

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}
	/**
	* @return storagecondition : return
	* the property storagecondition.
	 */
	
	public String getStoragecondition() {
		return storagecondition;
	}
	/**
	* @param storagecondition
	* : set the property storagecondition.
	 */

	public void setStoragecondition(String storagecondition) {
		this.storagecondition = storagecondition;
	}
	/**
	* @return mnc : return
	* the property mnc.
	 */
	
	public String getMnc() {
		return mnc;
	}
	/**
	* @param mnc
	* : set the property mnc.
	 */

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	/**
	* @return otherinstructions : return
	* the property otherinstructions.
	 */
	
	public String getOtherinstructions() {
		return otherinstructions;
	}
	/**
	* @param otherinstructions
	* : set the property otherinstructions.
	 */

	public void setOtherinstructions(String otherinstructions) {
		this.otherinstructions = otherinstructions;
	}
	/**
	* @return zyylhgzm : return
	* the property zyylhgzm.
	 */
	
	public String getZyylhgzm() {
		return zyylhgzm;
	}
	/**
	* @param zyylhgzm
	* : set the property zyylhgzm.
	 */

	public void setZyylhgzm(String zyylhgzm) {
		this.zyylhgzm = zyylhgzm;
	}
	/**
	* @return cpjcbg : return
	* the property cpjcbg.
	 */
	
	public String getCpjcbg() {
		return cpjcbg;
	}
	/**
	* @param cpjcbg
	* : set the property cpjcbg.
	 */

	public void setCpjcbg(String cpjcbg) {
		this.cpjcbg = cpjcbg;
	}
	
	
	/**
	* @return oqc : return
	* the property oqc.
	 */
	
	public String getOqc() {
		return oqc;
	}
	/**
	* @param oqc
	* : set the property oqc.
	 */

	public void setOqc(String oqc) {
		this.oqc = oqc;
	}
	
	/**
	* @return companyname : return
	* the property companyname.
	 */
	
	public String getCompanyname() {
		return companyname;
	}
	/**
	* @param companyname
	* : set the property companyname.
	 */

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	/**
	* @return address : return
	* the property address.
	 */
	
	public String getAddress() {
		return address;
	}
	/**
	* @param address
	* : set the property address.
	 */

	public void setAddress(String address) {
		this.address = address;
	}
	/**
	* @return web : return
	* the property web.
	 */
	
	public String getWeb() {
		return web;
	}
	/**
	* @param web
	* : set the property web.
	 */

	public void setWeb(String web) {
		this.web = web;
	}
	/**
	* @return certificatenumber : return
	* the property certificatenumber.
	 */
	
	public String getCertificatenumber() {
		return certificatenumber;
	}
	/**
	* @param certificatenumber
	* : set the property certificatenumber.
	 */

	public void setCertificatenumber(String certificatenumber) {
		this.certificatenumber = certificatenumber;
	}
	/**
	* @return productionlicensenumber : return
	* the property productionlicensenumber.
	 */
	
	public String getProductionlicensenumber() {
		return productionlicensenumber;
	}
	/**
	* @param productionlicensenumber
	* : set the property productionlicensenumber.
	 */

	public void setProductionlicensenumber(String productionlicensenumber) {
		this.productionlicensenumber = productionlicensenumber;
	}
	/**
	* @return pnameandcontact : return
	* the property pnameandcontact.
	 */
	
	public String getPnameandcontact() {
		return pnameandcontact;
	}
	/**
	* @param pnameandcontact
	* : set the property pnameandcontact.
	 */

	public void setPnameandcontact(String pnameandcontact) {
		this.pnameandcontact = pnameandcontact;
	}
	
	/**
	* @return codeads : return
	* the property codeads.
	 */
	
	public String getCodeads() {
		return codeads;
	}
	/**
	* @param codeads
	* : set the property codeads.
	 */

	public void setCodeads(String codeads) {
		this.codeads = codeads;
	}
	/**
	* @return selfinfo1 : return
	* the property selfinfo1.
	 */
	
	public String getSelfinfo1() {
		return selfinfo1;
	}
	/**
	* @param selfinfo1
	* : set the property selfinfo1.
	 */

	public void setSelfinfo1(String selfinfo1) {
		this.selfinfo1 = selfinfo1;
	}
	/**
	* @return selfinfo2 : return
	* the property selfinfo2.
	 */
	
	public String getSelfinfo2() {
		return selfinfo2;
	}
	/**
	* @param selfinfo2
	* : set the property selfinfo2.
	 */

	public void setSelfinfo2(String selfinfo2) {
		this.selfinfo2 = selfinfo2;
	}
	/**
	* @return selfinfo3 : return
	* the property selfinfo3.
	 */
	
	public String getSelfinfo3() {
		return selfinfo3;
	}
	/**
	* @param selfinfo3
	* : set the property selfinfo3.
	 */

	public void setSelfinfo3(String selfinfo3) {
		this.selfinfo3 = selfinfo3;
	}
	
	/**
	 * The excolumn getters and setters only store and return values. Their meaning is defined by
	 * whoever fills them.
	 */
	public String getExcolumn01() {
		return excolumn01;
	}

	public void setExcolumn01(String excolumn01) {
		this.excolumn01 = excolumn01;
	}
	
	public String getExcolumn02() {
		return excolumn02;
	}

	public void setExcolumn02(String excolumn02) {
		this.excolumn02 = excolumn02;
	}
	
	public String getExcolumn03() {
		return excolumn03;
	}

	public void setExcolumn03(String excolumn03) {
		this.excolumn03 = excolumn03;
	}
	
	public String getExcolumn04() {
		return excolumn04;
	}

	public void setExcolumn04(String excolumn04) {
		this.excolumn04 = excolumn04;
	}
	
	public String getExcolumn05() {
		return excolumn05;
	}

	public void setExcolumn05(String excolumn05) {
		this.excolumn05 = excolumn05;
	}
	
	public String getExcolumn06() {
		return excolumn06;
	}

	public void setExcolumn06(String excolumn06) {
		this.excolumn06 = excolumn06;
	}
	
	public String getExcolumn07() {
		return excolumn07;
	}

	public void setExcolumn07(String excolumn07) {
		this.excolumn07 = excolumn07;
	}
	
	public String getExcolumn08() {
		return excolumn08;
	}

	public void setExcolumn08(String excolumn08) {
		this.excolumn08 = excolumn08;
	}
	
	public String getExcolumn09() {
		return excolumn09;
	}

	public void setExcolumn09(String excolumn09) {
		this.excolumn09 = excolumn09;
	}
	
	public String getExcolumn10() {
		return excolumn10;
	}

	public void setExcolumn10(String excolumn10) {
		this.excolumn10 = excolumn10;
	}

}

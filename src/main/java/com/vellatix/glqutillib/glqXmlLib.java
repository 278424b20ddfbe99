/*
 * A tree of key/value nodes that is flattened to text and rebuilt from it. getString first
 * renumbers every node with nested left/right values, then writes one key:value:left:right line
 * per node in pre-order. setThis loads a line into a node itself, and insertLine places a further
 * line under the deepest node whose range strictly encloses its own, so the root needs its range
 * before any lines are inserted. Lookups search depth-first and return the first match.
 */
package com.vellatix.glqutillib;

import java.util.ArrayList;
import java.util.List;

public class glqXmlLib {

	private String key = "";
	private String value = "";
	private List<glqXmlLib> Items = new ArrayList<glqXmlLib>();
	private glqXmlLib parent;
	private Object tag;
	
	/**
	 * Running counter used only while LeftRight numbers the tree; it ends one below the root's
	 * right.
	 */
	int leftPlus = 0;
	private int left;
	private int right;

	public glqXmlLib() {

	}

	/**
	 * Copies key, tag, value and range but neither the children nor the parent; add relies on this
	 * and rebuilds the children one by one.
	 */
	public glqXmlLib(glqXmlLib item) {
		this.key = item.key;
		this.tag = item.tag;
		this.value = item.value;
		this.left = item.left;
		this.right = item.right;
	}

	public glqXmlLib(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValueByKey(String mKey) {
		String rzt;
		if (!mKey.equals(key)) {
			for (int i = 0; i < Items.size(); i++) {
				glqXmlLib item=Items.get(i);
				rzt = item.getValueByKey(mKey);
				if (rzt != null) {
					return rzt;
				}
			}
			return null;// 没有找到
		}
		rzt = this.value;
		return rzt;
	}
	/**
	 * 根据键值对，得到同一parent下的Items
	 */
	
	public List<glqXmlLib> getListByValue(String mkey,String mvalue) {
		// Checks only direct children; a child qualifies when the first mkey in its own subtree,
		// itself included, has the value mvalue.
		List<glqXmlLib> rzt=new ArrayList<glqXmlLib>();
		for (int i = 0; i < Items.size(); i++) {
			glqXmlLib item=Items.get(i);
			String itemValue=item.getValue(mkey);
			if(itemValue!=null&&itemValue.equals(mvalue)){
				rzt.add(item);
			}
		}
		return rzt;
	}

	public void setvalue(String value) {
		this.value = value;
	}

	public String getvalue() {
		return this.value;
	}

	public void setkey(String key) {
		this.key = key;
	}

	public String getkey() {
		return this.key;
	}

	public void settag(Object tag) {
		this.tag = tag;
	}

	public Object gettag() {
		return this.tag;
	}

	public void setParent(glqXmlLib parent) {
		this.parent = parent;
	}

	public glqXmlLib getParent() {
		return this.parent;
	}

	public void setThis(String line) {
		// Line format is key:value:left:right, so key and value must contain no colon. The last
		// two fields must parse as ints, or NumberFormatException is thrown.
		String[] ss = line.split(":");
		key = ss[0];
		value = ss[1];
		left = Integer.valueOf(ss[2]);
		right = Integer.valueOf(ss[3]);
	}

	public glqXmlLib insertLine(String line) {
		String[] ss = line.split(":");
		glqXmlLib item = new glqXmlLib();
		item.key = ss[0];
		item.value = ss[1];
		item.left = Integer.valueOf(ss[2]);
		item.right = Integer.valueOf(ss[3]);
		// Returns the copy that add attached, or null when no node encloses the range; under a
		// root of 0..3, "k:v:1:2" lands beneath the root.
		glqXmlLib parent = getParent(item, this);
		parent = (parent != null) ? parent.add(item) : null;
		return parent;
	}

	public glqXmlLib add(glqXmlLib item) {
		// The attached node is a copy, and its subtree is copied recursively, so later changes to
		// the nodes of item do not reach this tree.
		glqXmlLib meItem = new glqXmlLib(item);
		meItem.parent = this;
		this.Items.add(meItem);
		// 处理子集
		for (int i = 0; i < item.Count(); i++) {
			meItem.add(item.item(i));
		}

		return meItem;

	}

	private glqXmlLib getParent(glqXmlLib item, glqXmlLib parentL) {

		// Descends into the first child whose range strictly encloses the item's; when none does,
		// parentL is kept only if it encloses the item itself.
		for (int i = 0; i < parentL.Count(); i++) {
			glqXmlLib subparentL = parentL.item(i);
			if (subparentL.left < item.left && subparentL.right > item.right) {
				return getParent(item, subparentL);
			}
		}

		parentL = (parentL.left >= item.left || parentL.right <= item.right) ? null
				: parentL;
		return parentL;
	}

	public String getValue(String keyP) {
		String rzt = null;
		if (this.key.equals(keyP)) {
			rzt = value;
			return rzt;
		} else {
			for (int i = 0; i < this.Count(); i++) {
				rzt = this.item(i).getValue(keyP);
				if (rzt != null)
					return rzt;
			}

		}
		return null;
	}

	public glqXmlLib item(int p) {
		if (p < this.Count())
			return this.Items.get(p);
		else
			return null;
	}

	public int Count() {
		return this.Items.size();
	}

	public void Clear() {
		this.Items.clear();
	}

	public String getString() {
		this.LeftRight();
		String rzt = this.key + ":" + this.value + ":" + this.left + ":"
				+ this.right + "\n";
		for (int i = 0; i < this.Count(); i++) {
			rzt = rzt + getString(this.item(i));
		}
		return rzt.trim();
	}
	private String getString(glqXmlLib glqCrosObj) {
		String rzt = glqCrosObj.key + ":" + glqCrosObj.value + ":"
				+ glqCrosObj.left + ":" + glqCrosObj.right + "\n";

		for (int i = 0; i < glqCrosObj.Count(); i++) {
			rzt = rzt + getString(glqCrosObj.item(i));
		}
		return rzt;
	}

	// 左右值处理
	public int LeftRight() {
		// The root gets 0 and each subtree is numbered through the overload, so every range
		// strictly encloses its children's; a root with one leaf child becomes 0..3, with the
		// child at 1..2.
		leftPlus = 0;
		this.left = this.leftPlus;
		for (int i = 0; i < this.Count(); i++) {
			glqXmlLib itemsub = this.item(i);
			this.leftPlus = LeftRight(itemsub, this.leftPlus);
		}
		this.right = this.leftPlus + 1;
		return this.right;
	}

	public int LeftRight(glqXmlLib itemarg, int leftplus) {
		leftplus = leftplus + 1;
		itemarg.left = leftplus;
		for (int i = 0; i < itemarg.Count(); i++) {
			glqXmlLib itemsub = itemarg.item(i);
			// The recursive call sets the child's left one higher again, and the child's right
			// becomes the returned value plus one; root→C→G gives G 3..5, C 1..6 and root 0..7,
			// nested but with gaps.
			itemsub.left = ++leftplus;
			itemsub.right = LeftRight(itemsub, leftplus) + 1;
			leftplus = itemsub.right;
		}
		itemarg.right = leftplus + 1;
		return itemarg.right;
	}

	public void updateItem(glqXmlLib item) {
		// Replaces the first direct child with the same key, or appends if none matches. The item
		// goes to the end uncopied, and its parent field is not set.
		String mekey = item.key;
		for (int i = 0; i < Items.size(); i++) {
			if (mekey.equals(Items.get(i).key)) {
				Items.remove(i);
				break;
			}
		}
		this.Items.add(item);
		
	}

}

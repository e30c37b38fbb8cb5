/*
 * Holds a group's profile as a mutable bean with a getter and a setter for each field. The
 * four-argument constructor sets only id, head, name and avatar and leaves the rest at null, 0 or
 * false. The empty constructor leaves everything for the setters. The manager and member lists are
 * stored as given, so a caller who keeps a reference can still change them.
 */
package com.gallalia.im.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A chat group as the chat layer keeps it: name, avatar, owner, members and capacity.
 */
public class IMGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;
	private String head;
	private String groupName;
	private String groupAvatar;
	/**
	 * A plain int with no fixed set of values in this class.
	 */
	private int type;
	private String introduce;
	private String ownerId;
	private String ownerName;
	private String ownerAvatar;
	private String ownergender;
	/**
	 * mememberCout is kept apart from menbers, so it need not equal the list's size; neither
	 * setter updates the other.
	 */
	private int mememberCout;
	private List<String> managers;
	private List<String> menbers;
	private int grade;
	/**
	 * Stored as given; nothing here checks the member count against it.
	 */
	private int capacity;
	/**
	 * Defaults to false until setBlock is called.
	 */
	private boolean block;
	/**
	 * updataTime and createTime are longs here, while IMUser keeps its times as strings.
	 */
	private long updataTime;
	private long createTime;

	public IMGroup() {
	}

	/**
	 * Other fields keep their defaults: 0 for the counts, null for the lists and false for block.
	 */
	public IMGroup(String groupId, String head, String groupName, String groupAvatar) {
		this.groupId = groupId;
		this.head = head;
		this.groupName = groupName;
		this.groupAvatar = groupAvatar;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getHead() {
		return head;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerAvatar(String ownerAvatar) {
		this.ownerAvatar = ownerAvatar;
	}

	public String getOwnerAvatar() {
		return ownerAvatar;
	}

	public void setOwnergender(String ownergender) {
		this.ownergender = ownergender;
	}

	public String getOwnergender() {
		return ownergender;
	}

	public void setMememberCout(int mememberCout) {
		this.mememberCout = mememberCout;
	}

	public int getMememberCout() {
		return mememberCout;
	}

	public void setManagers(List<String> managers) {
		// The list reference itself is kept, not a copy; the same holds for setMenbers.
		this.managers = managers;
	}

	public List<String> getManagers() {
		return managers;
	}

	public void setMenbers(List<String> menbers) {
		this.menbers = menbers;
	}

	public List<String> getMenbers() {
		return menbers;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getGrade() {
		return grade;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setBlock(boolean block) {
		this.block = block;
	}

	public boolean isBlock() {
		return block;
	}

	public void setUpdataTime(long updataTime) {
		this.updataTime = updataTime;
	}

	public long getUpdataTime() {
		return updataTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getCreateTime() {
		return createTime;
	}

}

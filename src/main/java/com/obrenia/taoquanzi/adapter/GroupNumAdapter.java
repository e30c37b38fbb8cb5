/*
 * Feeds a grid of group members, each cell showing an avatar and a display name, and reports taps
 * through an addNumberListener. For the group owner it appends an add cell and a del cell after
 * the members. Tapping del sets the shared isInDeleteMode flag, which drops those two cells and
 * shows a delete badge on every member. getCount, getItem and getItemViewType all derive the cell
 * layout from datas, isOwner and isInDeleteMode, so they must agree with each other. Each method
 * that changes the member list ends in clearDelMode, which leaves delete mode and refreshes the
 * grid.
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMUser;

import java.util.ArrayList;
import java.util.List;

public class GroupNumAdapter extends BaseAdapter {

	/**
	 * Avatar loading setup: one placeholder image for loading, empty URL and failure, memory and
	 * disk caching, and corners rounded by 6.
	 */
	private DisplayImageOptions options;

	private Context context;
	private List<IMUser> datas;
	private boolean isOwner;
	/**
	 * Set by tapping the del cell and cleared by clearDelMode; it is public, so outside code can
	 * also read or change it.
	 */
	public boolean isInDeleteMode;
	private addNumberListener listener;

	public GroupNumAdapter(Context context, boolean isOwner, List<IMUser> users,
                           addNumberListener listener) {
		this.context = context;
		// The caller's list is kept, not copied, and addData and delData change that same list in
		// place.
		datas = users;
		isInDeleteMode = false;
		this.listener = listener;
		this.isOwner = isOwner;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.t4_1080)
				.showImageForEmptyUri(R.mipmap.t4_1080)
				.showImageOnFail(R.mipmap.t4_1080).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	@Override
	public int getCount() {
        // Worked counts: an owner with 3 members gets 5 cells, with members at 0 to 2, add at 3
        // and del at 4. An owner with no members gets 1 cell, the add cell alone. In delete mode,
        // or for a non-owner, the count equals the number of members.
        int count = 0;
        if (isOwner) {
            if (isInDeleteMode) {
                if (datas != null) {
                    count = datas.size();
                } else {
                    count = 0;
                }
            } else {
                // the owner gets extra "add" and "del" cells after the members
                if (datas != null && datas.size() != 0) {
                    count = datas.size() + 2;
                } else {
                    count = 1;
                }
            }
        } else {
            if (datas != null) {
                count = datas.size();
            } else {
                count = 0;
            }
        }

		return count;
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		if (isOwner) {
			if (isInDeleteMode) {
				result = datas.get(position);
			} else {
				// A count of 1 means the owner has no members, so the lone cell at position 0 is
				// add. This check must come first, since position 0 is then also getCount() - 1
				// and would otherwise be read as del.
				if (getCount() == 1) {
					result = "add";
				} else if (position == getCount() - 1) {
					result = "del";
				} else if (position == getCount() - 2) {
					result = "add";
				} else {
					result = datas.get(position);
				}
			}
		} else {
			result = datas.get(position);
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a member, 1 the add cell and 2 the del cell, at the same positions getItem
		// uses; getViewTypeCount must stay at 3 to cover them.
		int result = 1;
		if (isOwner) {
			if (isInDeleteMode) {
				return 0;
			} else {
				if (1 == getCount()) {
					result = 1;
				} else if (position == getCount() - 1) {
					result = 2; // del
				} else if (position == getCount() - 2) {
					result = 1;
				} else {
					result = 0;
				}
			}
		} else {
			return 0;
		}

		return result;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@SuppressLint("ViewTag")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored under the R.layout.grid key, so a recycled view without that tag is
        // inflated afresh.
        if (convertView != null && convertView.getTag(R.layout.grid) != null) {
            holder = (ViewHolder) convertView.getTag(R.layout.grid);
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid,
                    null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.delIv = (ImageView) convertView.findViewById(R.id.deliv);
            convertView.setTag(R.layout.grid, holder);
        }

        // A recycled cell may have held any type before, so each branch sets the name text and the
        // badge visibility again.
        switch (getItemViewType(position)) {
		case 0: { // normal
				final IMUser u = (IMUser) getItem(position);
                // A non-empty remark name is shown in place of the user name.
                holder.nick.setText(TextUtils.isEmpty(u.getRemarkName()) ? u.getUserName() : u.getRemarkName());
				ImageLoader.getInstance().displayImage(u.getAvatar(),
						holder.avatar, options);
				if (isInDeleteMode) {
					holder.delIv.setVisibility(View.VISIBLE);
					holder.delIv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onClickDel(u);
							}
						}
					});
				} else {
					holder.delIv.setVisibility(View.GONE);
					holder.avatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onClickNumbers(u);
							}
						}
					});
				}
				break;
			}
		case 1: { // add
                holder.nick.setText("");
                holder.delIv.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.mipmap.btn_photo_add);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickAdd();
						}
					}
				});
				break;
			}
		case 2: { // del
                holder.nick.setText("");
                holder.delIv.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.mipmap.btn_photo_del);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Entering delete mode makes getCount drop the add and del cells, and the
						// refresh redraws every member with its badge.
						isInDeleteMode = true;
						notifyDataSetChanged();
					}
				});
				break;
			}
		}


		return convertView;
	}

	/**
	 * Leaves delete mode and redraws, so the add and del cells come back for the owner.
	 */
	public void clearDelMode() {
		isInDeleteMode = false;
		notifyDataSetChanged();
	}

	public void setData(List<IMUser> user) {
        datas = user;
		clearDelMode();
	}

	/**
	 * 删除成员
	 *
	 */
	public void delData(IMUser user) {
        if (null != user) {
            // List.remove matches by equals and takes out only the first match.
            datas.remove(user);
			clearDelMode();
		}
	}

	/**
	 * 添加成员
	 *
	 */
	public void addData(IMUser user) {
		if (null != user) {
			// A null list is replaced by a new one so the first member can be added.
			if (datas == null) {
				datas = new ArrayList<IMUser>();
			}
			datas.add(user);
			clearDelMode();
		}
	}

	/**
	 * 添加多个成员
	 *
	 */
	public void addData(List<IMUser> users) {
		if (null != users) {
			if (datas == null) {
				datas = new ArrayList<IMUser>();
			}
			datas.addAll(users);
			clearDelMode();
		}
	}

	public static class ViewHolder {
		ImageView avatar;
		TextView nick;
		ImageView delIv;
	}

	/**
	 * Implemented by the host: onClickAdd comes from the add cell, onClickDel from a member's
	 * delete badge, and onClickNumbers from a member's avatar outside delete mode.
	 */
	public interface addNumberListener {
		void onClickAdd();

		void onClickDel(IMUser user);

		void onClickNumbers(IMUser user);
	}

}

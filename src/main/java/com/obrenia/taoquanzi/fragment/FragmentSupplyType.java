/*
 * Offers a two-level supply type picker. With no chosen type, the list shows the top-level Tag
 * list passed in the arguments. Clicking a tag stores it as the chosen type and rebuilds the
 * screen, so the list then shows that tag's sub-tags and its title. A second click posts a
 * REFRESH_SUPPLY_TYPE event carrying "type/name" and pops back. initData fills the adapter that
 * createView sets up.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.SupplyTypeAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentSupplyType extends BaseFragment implements OnItemClickListener {

	@Bind(R.id.guide_bar)
	MsgGuideBar guide_bar;

	@Bind(R.id.recycler_view)
	RecyclerView recycler_view;

	private SupplyTypeAdapter adapter;
	private ArrayList<Tag> data;
	private Tag type;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_supply_type , null);
		ButterKnife.bind(this, view);
		recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new SupplyTypeAdapter();
		adapter.setOnItemClickListener(this);
		recycler_view.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Both arguments are read as Serializable and cast without checks, so callers must
			// pass an ArrayList of Tag and a Tag.
			data = (ArrayList<Tag>) getArguments().getSerializable("KEY_LIST_OBJ");
			type = (Tag) getArguments().getSerializable("KEY_STRING_SUPPLY_TYPE");
		}

		// Without a chosen type the top-level list is shown; with one, its nested tags are shown
		// instead.
		if (type == null) {
			adapter.setData(data);
		} else {
			adapter.setData(type.tags);
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		if (type == null) {
			guide_bar.setOnCenterText("供应类型");
		} else {
			guide_bar.setOnCenterText(type.type);
		}
	}

	@Override
	protected void initListener() {
		guide_bar.setOnLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, int position, Object data) {
		// A null type means the click was on the top level, so the clicked Tag becomes the chosen
		// type.
		if (type == null) {
			type = (Tag) data;
			// The choice is written back into the arguments, the same place initData reads, so the
			// rebuilt screen finds it and lists its sub-tags.
			getArguments().putSerializable("KEY_STRING_SUPPLY_TYPE", type);
			rebuild();
		} else {
			// A chosen type "A" and a clicked sub-tag named "B" post "A/B".
			EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_SUPPLY_TYPE, type.type + "/" + ((Tag)data).name));
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
		return false;
	}
}

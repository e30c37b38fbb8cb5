/*
 * Runs a logistics order form that collects product, count, company, date, start and end areas,
 * contact, contact person and a remark. onCreateView inflates the layout, binds the views and then
 * wires the click handlers for the two area pickers, the company popup and the date picker. The
 * input views report their filled state to writeInfo, which updates four flags and calls isFinish
 * to tell the listener whether all four are set. Choices made in pickers are held in fields and
 * read back, together with the input texts, through the getInfo getters.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.utils.DateTimePickDialogUtil;
import com.obrenia.taoquanzi.view.ViewArea;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.BelowListPopView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentTypeRogistics extends BaseFragment implements OnWriteInfo {
    public static String TAG = "FragmentTypeRogistics";
    static String TAG_AREA_START = "start";
    static String TAG_AREA_END = "end";
    private String areaCodeStart;
    private String areaCodeEnd;
    private String areaNameStart;
    private String areaNameEnd;
    /**
     * A single picker fragment, created on first use, serves both the start and end areas. Its
     * listener is swapped before each open.
     */
    private FragmentLocalLogion fragmentLocallLogin;

    @Bind(R.id.info_rogistics_product)
    ViewInputInfo infoRogisticsProduct;
    @Bind(R.id.info_rogistics_count)
    ViewInputInfo infoRogisticsCount;
    @Bind(R.id.info_rogistics_company)
    ViewSelect selectRogisticsCompany;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.area_start)
    ViewArea areaStart;
    @Bind(R.id.area_end)
    ViewArea areaEnd;
    @Bind(R.id.info_rogistics_link)
    ViewInputInfo infoRogisticsLink;
    @Bind(R.id.info_rogistics_mark)
    ViewInputInfo infoRogisticsMark;
    @Bind(R.id.container_type_rogistics)
    RelativeLayout containerTypeRogistics;
    @Bind(R.id.info_rogistics_link_man)
    ViewInputInfo infoRogisticsLinkMan;


    /**
     * Link and link-man start as true, so until those views report false, only product and count
     * must be reported before completion becomes true.
     */
    private boolean isWriteProduct = false;
    private boolean isWriteCount = false;
    private boolean isWriteLink = true;
    private boolean isWriteLinkMan = true;
    private BelowListPopView pdProduct;
    private List<Tag> data;
    private String time;
    private String type;
    private FragmentTypeDefault.OnCompleteBuy finishListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the init calls, because each of them uses bound fields.
        View view = inflater.inflate(R.layout.layout_buy_rogistics, null);
        ButterKnife.bind(this, view);
        initView();
        initPdProductView();
        initTimer();
        return view;
    }

    @Override
    public void initView() {
        areaStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectAddress(TAG_AREA_START);
            }
        });
        areaEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectAddress(TAG_AREA_END);
            }
        });
        // Each view passes its own id so that writeInfo can switch on it. The mark view is not
        // registered, so it never affects completion.
        infoRogisticsCount.setWriteListener(infoRogisticsCount.getId(), this);
        infoRogisticsLink.setWriteListener(infoRogisticsLink.getId(), this);
        infoRogisticsLinkMan.setWriteListener(infoRogisticsLinkMan.getId(), this);
        infoRogisticsProduct.setWriteListener(infoRogisticsProduct.getId(), this);
    }

    private void showSelectAddress(String type) {
        if (fragmentLocallLogin == null) {
            fragmentLocallLogin = new FragmentLocalLogion();

        }
        // The listener is replaced on every call, so the result goes to whichever area was tapped
        // last.
        if (type.equals(TAG_AREA_START)) {
            fragmentLocallLogin.setListener(new OnAreaComplete() {
                @Override
                public void onFinish(String areaCode, String area) {
                    areaCodeStart = areaCode;
                    areaNameStart = area;
                    areaStart.setText(areaNameStart);
                }
            });

        } else if (type.equals(TAG_AREA_END)) {
            fragmentLocallLogin.setListener(new OnAreaComplete() {
                @Override
                public void onFinish(String areaCode, String area) {
                    areaCodeEnd = areaCode;
                    areaNameEnd = area;
                    areaEnd.setText(areaNameEnd);
                }
            });
        }

        FragmentManagerHelper.getInstance().addFragment(this, fragmentLocallLogin, "FragmentLocalLogion");
    }


    /**
     * Fills ten placeholder tags with ids "0" to "9" and names "tag0" to "tag9" as the company
     * choices.
     */
    private void initPdProductView() {
        List<Tag> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String name = "tag" + i;
            Tag tag = new Tag("" + i, name, null, false);
            data.add(tag);
        }
        setData(data);
    }

    private void setData(List<Tag> d) {
        data = d;
        selectRogisticsCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on the first click and reused after that.
                if (pdProduct == null)
                    pdProduct = new BelowListPopView(getActivity());
                pdProduct.show(selectRogisticsCompany, data, new BelowListPopView.OnClickList() {
                    @Override
                    public void onClick(View view, int position) {
                        // The chosen tag's name becomes the value that getInfoUnit returns.
                        type = data.get(position).getName();
                        selectRogisticsCompany.setText(type);
                        selectRogisticsCompany.setSelectStatus(pdProduct.isShowing());
                    }

                    @Override
                    public void onCancel(View view, boolean status) {
                        selectRogisticsCompany.setSelectStatus(pdProduct.isShowing());
                    }
                });
                // Syncs the selector's open state with whether the popup is now showing.
                if (selectRogisticsCompany != null)
                    selectRogisticsCompany.setSelectStatus(pdProduct.isShowing());
            }
        });
    }


    /**
     * Reports on every change, not only on transitions. For example, with count reported false,
     * each further writeInfo call sends complete(false) again.
     */
    private void isFinish() {
        if (isWriteProduct && isWriteCount && isWriteLink && isWriteLinkMan) {
            if (finishListener != null) finishListener.complete(true);
        } else if (finishListener != null) {
            finishListener.complete(false);
        }
    }

    @Override
    public void writeInfo(int id, boolean iswrite) {
        // Ids not listed here are ignored and do not trigger isFinish.
        switch (id) {
            case R.id.info_rogistics_product:
                isWriteProduct = iswrite;
                isFinish();
                break;
            case R.id.info_rogistics_count:
                isWriteCount = iswrite;
                isFinish();
                break;
            case R.id.info_rogistics_link_man:
                isWriteLinkMan = iswrite;
                isFinish();
                break;

            case R.id.info_rogistics_link:
                isWriteLink = iswrite;
                isFinish();
                break;

        }
    }


    private void initTimer() {
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts at the current time. The time field changes only when a
                // selection finishes, so it stays null if the dialog is dismissed.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        getActivity(), System.currentTimeMillis());
                dateTimePicKDialog.dateTimePicKDialog(tvTime, new DateTimePickDialogUtil.OnSelectTime() {
                    @Override
                    public void finish(String select) {
                        time = select;
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, so getters that read views must not be called
        // once the view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Returns null when no time was picked or when parsing fails. parse reads only the leading
     * "yyyy-MM-dd" part and ignores any text after it.
     */
    public Date getInfoTime() {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            if (time != null)
                date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getInfoAreaStart() {
        return areaCodeStart;
    }

    /**
     * parseInt throws NumberFormatException when the count text is empty or not numeric.
     */
    public int getInfoCount() {
        return Integer.parseInt(infoRogisticsCount.getText());
    }

    public String getInfoLink() {
        return infoRogisticsLink.getText();
    }

    public String getInfoMark() {
        return infoRogisticsMark.getText();
    }

    public String getInfoProduct() {
        return infoRogisticsProduct.getText();
    }

    /**
     * Returns the selected company name, which is null until one is chosen.
     */
    public String getInfoUnit() {
        return type;
    }

    public String getInfoLinkman() {
        return infoRogisticsLinkMan.getText();
    }

    public String getInfoAreaEnd() {
        return areaCodeEnd;
    }

    /**
     * Returns the same code as getInfoAreaStart, and getInfoRegionEnd likewise mirrors
     * getInfoAreaEnd.
     */
    public String getInfoRegionStart() {
        return areaCodeStart;
    }

    public String getInfoRegionEnd() {
        return areaCodeEnd;
    }

    /**
     * The listener receives every complete call from isFinish. While it is null, those calls are
     * skipped.
     */
    public void setListener(FragmentTypeDefault.OnCompleteBuy listener) {
        this.finishListener = listener;
    }
}

/*
 * Shows one category of application-center entries as a grid under a title, and opens a detail
 * screen when an entry is tapped. newInstance stores the id and name in the arguments bundle, and
 * beforSetContentView reads them back into fields. initView builds the grid around the shared
 * listData list. initData then requests up to 100 entries for that id and refills the list when
 * they arrive. The adapter holds the same list instance, so the list is changed in place and the
 * adapter is notified rather than replaced.
 */
package cn.com.talrenor.fra_work.fragment.appcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterDetailActivity;
import cn.com.talrenor.fra_work.adapter.appcenter.ESAppGrideViewAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppListBean;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class ESAppFragment extends BaseFragment {

	private TextView tvTitle;
	private NoScrollGridView grideView;
	/**
	 * Category id read from the arguments; it is sent as the last argument of the list request and
	 * appended to both log messages.
	 */
	private int id_2;
	private String name;
	private ESAppGrideViewAdapter esAppGrideViewAdapter;
	/**
	 * Backing list shared by the adapter and the click listener; it must stay the same object,
	 * because the adapter was built with this reference.
	 */
	private List<ESAppListBean.ResultEntity.ListEntity> listData=new ArrayList<>();

	/**
	 * The keys "id" and "name" written here must match the ones read in beforSetContentView.
	 */
	public static ESAppFragment newInstance(int id,String name) {
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putString("name", name);
		ESAppFragment fragment = new ESAppFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void beforSetContentView(Bundle savedInstanceState) {
		super.beforSetContentView(savedInstanceState);
		// Precondition: the fragment was created through newInstance, since the bundle is read
		// without a null check.
		Bundle arguments = getArguments();
		id_2 = arguments.getInt("id");
		name=arguments.getString("name");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_appcenter;
	}

	@Override
	protected void initView(View mContentView) {
		isShowNetWorkState = false;

		tvTitle = (TextView) findView(R.id.tv_title);
		grideView = (NoScrollGridView) findView(R.id.gridview);
		esAppGrideViewAdapter = new ESAppGrideViewAdapter(getContext(), listData);
		grideView.setAdapter(esAppGrideViewAdapter);

		// For example, the name "Tools" gives the title "————Tools————".
		tvTitle.setText("————" + name + "————");

		initListener();

	}

	private void initListener() {
		grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes listData directly, which lines up with the grid because the
				// adapter shows this same list.
				ESAppListBean.ResultEntity.ListEntity appEntity = listData.get(position);
				AppCenterDetailActivity.start(getContext(),appEntity.getId());
			}
		});
	}

	@Override
	protected void initData() {
		getAppList();
	}

	@Override
	protected void onClick(View v, int id) {

	}

	private void getAppList() {
		// The request is built only inside callBack, which receives the Retrofit instance once
		// start() is called.
		RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
			@Override
			public void callBack(Retrofit retrofit) {

				// Asks for page 1 with a page size of 100 for category id_2.
				Flowable<BaseReponseResult<ESAppListBean.ResultEntity>> appList = retrofit.create(ESHttpService.class).getAppList(accessToken, 1, 100, id_2);

				// ApiFunction unwraps the BaseReponseResult into its payload. The call runs on the
				// io scheduler and the callbacks run on the main thread, which onSuceess needs
				// because it touches the adapter.
				appList.map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ESAppListBean.ResultEntity>() {

					@Override
					protected void onError(String message, int code) {
						// A failure is only logged; the grid keeps whatever it showed before.
						L.i("获取应用列表失败==", message + "\n" + code+"\n"+id_2);
					}

					@Override
					protected void onSuceess(ESAppListBean.ResultEntity result) {

						List<ESAppListBean.ResultEntity.ListEntity> list = result.getList();

						L.i("获取应用列表==", String.valueOf(list)+"\n"+id_2);

						// A null list leaves the current entries untouched, while a non-null list,
						// even an empty one, replaces all of them.
						if (list != null) {
							listData.clear();
							listData.addAll(list);
							esAppGrideViewAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}).start();
	}
}

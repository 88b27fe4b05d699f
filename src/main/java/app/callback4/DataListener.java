package app.callback4;

//网络请求返回结果统一处理接口
public interface DataListener
{
	//数据返回成功
	void getListDataSuccess(int id, Object object);
	//数据请求失败
	void onError(int id);
}

package xin.dayukeji.common.factory;

/**
 * Sessions are kept per client, so one user id can hold a separate session for each client.
 */
public interface WebSessionFactory {

	/**
	 * 缓存新的连接，
	 * 创建新的sessionId后返回
	 */
	String add(String client, Object id);
	
	/**
	 * 缓存给定的连接
	 */
	String add(String client, Object id,String session);
	
	String addTogetherLogin(String newSession, Object oldSessionId);
	
	
	/**
	 * 获取session
	 * 
	 */
	String getSession(Object id,String client);
	
	/**
	 * 获取id
	 * 
	 */
	<T> T getId(String sessionId);
	
	<T> T getId(String sessionId,String client);

	/***
	 * 判断会话是否存在
	 * @param key
	 * @return
	 */
	boolean hasSession(Object key);

	/**
	 * 判断key（会话或客户端对应的用户）是否存在
	 * @param key
	 * @param client
	 * @return
	 */
	boolean hasKey(Object key,String client);
	/**
	 * 登出操作
	 * @param session
	 * @param client
	 */
	void logout(String session, String client);
}

/*
 * Keeps login sessions in two in-memory maps, one from client:id to session id and the other from
 * session id to user id. add writes both, getSession and getId each read one, logout removes both
 * entries for a session, and a scheduled job empties both. Writers share one ReentrantLock, while
 * readers go straight to the maps.
 */
package xin.dayukeji.common.factory.impl;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import xin.dayukeji.common.factory.WebSessionFactory;
import xin.dayukeji.common.util.CodeUtil;

@Component("mapSessionFactory")
@EnableScheduling
@Scope(scopeName = "singleton")
public class WebSessionFactoryMapTemplate implements WebSessionFactory {

	/**
	 * The logger is named after Hibernate's SessionFactory rather than this class, so its output
	 * appears under that category.
	 */
	private Logger logger = LoggerFactory.getLogger(SessionFactory.class);

	private Lock lock = new ReentrantLock();

	public WebSessionFactoryMapTemplate(){
		/**
		 * 	kIdVSession以"客户端:用户id"为键，以用户SessionID为值保存，
		 * 	kSessionVId以SessionID为键，以用户id为值保存。
		 * 	服务器拿到客户端传回的Session后，通过kSessionVId取到用户。
		 */
	}

	private HashMap<String,String> kIdVSession = new HashMap();

	private HashMap<String,Object> kSessionVId = new HashMap();

	@Override
	public String add(String client,Object id) {
		// Generated session ids carry the client as a prefix, e.g. client "app" yields "app:"
		// followed by a UUID.
		String session = client+":"+CodeUtil.getUUID();
		return this.add(client,id,session);
	}

	@Override
	public String add(String client,Object id, String session) {
		// The lock keeps the two puts paired against the other writes (logout, clear). Readers do
		// not take it.
		// Adding again for the same client and id replaces the stored session, but the older
		// session id stays in kSessionVId and still resolves to the user.
		lock.lock();
		//保存用户对应的sessionId
		kIdVSession.put(client + ":" + id, session);
		//保存sessionId对应的用户
		kSessionVId.put(session, id);
		lock.unlock();
		return session;
	}


	@Override
	public String addTogetherLogin(String newSession, Object oldSessionId) {
		return null;
	}

	@Override
	public String getSession(Object id,String client) {
		return kIdVSession.get(client+":"+id);
	}

	@Override
	public <T> T getId(String sessionId,String client) {
		// The client argument is ignored; lookup uses the session id alone.
		return (T)kSessionVId.get(sessionId);
	}
	@Override
	public <T> T getId(String sessionId) {
		return (T)kSessionVId.get(sessionId);
	}

	@Scheduled(cron = "0 0 0 0/3 * ?")
	public void refreshMessageQueue(){
		logger.info("开始清空session");
		lock.lock();
		kIdVSession.clear();
		kSessionVId.clear();
		lock.unlock();
	}

	public String toStrings(){
		return kIdVSession.toString();
	}

	@Override
	public boolean hasSession(Object key) {
		try{
			// The key is turned into a string, so a non-string key matches a session stored under
			// its text form.
			return kSessionVId.containsKey(String.valueOf(key));
		}catch (Exception e){
			return false;
		}
	}

	@Override
	public boolean hasKey(Object key,String client) {
		try{
			// True when key is a session id with or without the client prefix, or when client:key
			// is a logged-in user.
			return kSessionVId.containsKey(client+":"+key)||kSessionVId.containsKey(String.valueOf(key))||kIdVSession.containsKey(client+":"+key);
		}catch (Exception e){
			return false;
		}
	}

	/**
	 * 用户登出
	 * 移除会话以及用户与会话的映射
	 */
	@Override
	public void logout(String session, String client){
		lock.lock();
		// The user is looked up first because the client:userId key in the other map can only be
		// rebuilt from it; an unknown session changes nothing.
		Object userId=kSessionVId.get(session);
		/* 用户登出处理 **/
		if (userId!=null){
			kIdVSession.remove(client + ":" + userId);
			kSessionVId.remove(session);
		}
		lock.unlock();
	}
}

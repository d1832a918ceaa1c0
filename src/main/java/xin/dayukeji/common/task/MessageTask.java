/*
 * Spring component that turns on scheduled execution and, on the cron schedule of
 * refreshMessageQueue, refreshes the message queue through the injected MessageService.
 */
package xin.dayukeji.common.task;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import xin.dayukeji.common.services.message.MessageService;

@Component
@EnableScheduling
public class  MessageTask {

    @Autowired
    private MessageService messageService;

    /**
     * 每天零点刷新一次消息队列
     */
    @Scheduled(cron = "0 0 0 0/1 * ?")
    public void refreshMessageQueue() {
        // All the work is done by the injected service; the task keeps no state of its own between
        // runs.
        messageService.flush();
    }

}

/*
 * Starts the Spring application with async execution, caching, scheduling and servlet-component
 * scanning turned on, and adds the bean definitions from druid-bean.xml on the classpath. main
 * registers a PID file writer, runs the app, then stores the resulting context in Env.ctx so
 * static code can look up beans.
 */
package xin.dayukeji;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ImportResource;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableAsync
@EnableCaching
@EnableScheduling
@ServletComponentScan
@ImportResource(locations = {"classpath:druid-bean.xml"})
public class CommonApplication {
    public static void main(String[] args){
        SpringApplication springApplication = new SpringApplication(CommonApplication.class);
        // The listener has to be added before run, because it reacts to events fired during
        // startup.
        springApplication.addListeners(new ApplicationPidFileWriter());
        // Env.ctx stays null until run returns, so anything that reads it during bean
        // initialisation gets null.
        Env.ctx = springApplication.run(args);
    }
}

/*
 * Base repository joining JPA CRUD and Specification queries; @NoRepositoryBean keeps Spring Data
 * from instantiating it directly.
 */
package xin.dayukeji.common.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseRepository<T,ID> extends  JpaRepository<T,ID>, JpaSpecificationExecutor<T>{
}

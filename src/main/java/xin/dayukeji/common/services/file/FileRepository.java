/*
 * Repository for File entities with Long ids, built on BaseRepository.
 */
package xin.dayukeji.common.services.file;

import xin.dayukeji.common.repository.BaseRepository;

public interface FileRepository extends BaseRepository<File, Long> {
}

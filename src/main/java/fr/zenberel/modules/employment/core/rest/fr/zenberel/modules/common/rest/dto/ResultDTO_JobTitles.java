package fr.zenberel.modules.employment.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.employment.core.model.JobTitles;

/**
 * Concrete result wrapper for {@link JobTitles} responses.
 */
public class ResultDTO_JobTitles extends ResultDTO<JobTitles> {

}

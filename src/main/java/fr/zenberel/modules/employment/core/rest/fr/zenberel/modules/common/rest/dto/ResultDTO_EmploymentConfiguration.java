package fr.zenberel.modules.employment.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;

/**
 * Concrete result wrapper for {@link EmploymentConfiguration} responses.
 */
public class ResultDTO_EmploymentConfiguration extends ResultDTO<EmploymentConfiguration> {

}

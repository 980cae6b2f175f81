package fr.zenberel.modules.employment.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.employment.core.model.EmploymentSearch;

/**
 * Concrete result wrapper for {@link EmploymentSearch} responses.
 */
public class ResultDTO_EmploymentSearch extends ResultDTO<EmploymentSearch> {

}

/*
 * Fixes ResultDTO's type argument so configuration answers can be decoded from a class literal.
 */
package fr.zenberel.modules.inform.core.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.inform.core.model.InformConfiguration;

public class ResultDTO_InformConfiguration extends ResultDTO<InformConfiguration> {

}

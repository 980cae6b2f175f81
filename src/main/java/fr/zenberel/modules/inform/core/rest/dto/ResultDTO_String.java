/*
 * Fixes the type argument so string answers, such as a report id, decode from a class literal.
 */
package fr.zenberel.modules.inform.core.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;

public class ResultDTO_String extends ResultDTO<String> {

}

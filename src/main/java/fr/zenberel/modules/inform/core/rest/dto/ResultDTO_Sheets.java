/*
 * Fixes the type argument so report-list answers decode from a class literal.
 */
package fr.zenberel.modules.inform.core.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;

import java.util.ArrayList;

public class ResultDTO_Sheets extends ResultDTO<ArrayList<SheetDTO>> {

}

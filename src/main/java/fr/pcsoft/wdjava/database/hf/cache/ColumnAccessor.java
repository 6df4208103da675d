package fr.pcsoft.wdjava.database.hf.cache;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.PathCursor;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.HFSource;

public interface ColumnAccessor extends PathCursor {

  /**
   * Obtient un parcours sur les valeurs du champ.<br>
   * @param ascending Sens du parcours.<br>
   * @param label Libellé de la recherche.<br>
   * @param valueCount Nombre de valeurs de la recherche.<br>
   * @param startAtFirst Indique si on positionne au premier enregistrement.<br>
   * @return Parcours de la sélection.<br>
   */
  IWDParcours browse(boolean ascending,String label,int valueCount,boolean startAtFirst);

  /**
   * Modifie le nom du champ d'association.<br>
   * @param name Nom du champ.<br>
   */
  void setFieldName(String name);

  /**
   * Teste l'association à une table.<br>
   * @param name Nom de la table à tester. Si nul ou vide, l'évaluation retournera faux.<br>
   * @return boolean Vrai si l'association est sur la table testée, sinon faux.<br>
   */
  boolean matchesTable(String name);

  /**
   * Obtient la valeur de l'association.<br>
   * @return Valeur associée.<br>
   */
  @Override
  WDObjet getValue();

  /**
   * Modifie le nom de la table d'association.<br>
   * @param name Nom de la table.<br>
   */
  void setTableName(String name);

  /**
   * Obtient la table d'association.<br>
   * @return Table d'association.<br>
   */
  HFSource getTable();

  /**
   * Teste si l'association est composée.<br>
   * @return boolean Vrai si l'association est composée, sinon faux.<br>
   */
  boolean isComposite();

  /**
   * Obtient le nom du champ associé.<br>
   * @return Nom du champ associé.<br>
   */
  String getFieldName();

  /**
   * Obtient le champ associé de la table d'association.<br>
   * @return Champ associé.<br>
   */
  Column resolveField();

  /**
   * Obtient le nom de la table associée.<br>
   * @return Nom de la table associée.<br>
   */
  String getTableName();

  /**
   * Obtient le champ contenant la valeur.<br>
   * @return Champ contenant la valeur.<br>
   */
  Column getField();
}
